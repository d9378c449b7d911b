/*
 * Stores a string through PreferenceUtil.put, which writes asynchronously with apply.
 */
package oms.mmc.util;

import android.content.Context;

/** Writes to the same store as {@link PreferenceUtil}. */
public class PrefUtil {

    public static void putString(Context context, String key, String value) {
        PreferenceUtil.put(context, key, value);
    }
}
