/*
 * Tells whether the device runs API level 16 (Jelly Bean) or newer.
 */
package oms.mmc.util;

import android.os.Build;

public class VersionUtil {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
