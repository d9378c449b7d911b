/*
 * Passes any value to PreferenceUtil.put, which chooses the typed setter from the value's class.
 */
package oms.mmc.util;

import android.content.Context;

/** Writes to the same store as {@link PreferenceUtil}. */
public class PrefUtils {

    public static void put(Context context, String key, Object value) {
        PreferenceUtil.put(context, key, value);
    }
}
