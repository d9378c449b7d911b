/*
 * Logs an error message and a throwable at Android error level.
 */
package com.velviria.core.log;

import android.util.Log;

public class LG {

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
