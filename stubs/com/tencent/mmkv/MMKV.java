// Stand-in for MMKV (com.tencent.mmkv.MMKV): the served library loads a native library that a JVM run
// cannot load. The app only initialises it: the root folder is made under the app's files dir.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    private static String rootDir;

    /**
     * Only makes the folder and returns its path; the library also loads its native store.
     */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
