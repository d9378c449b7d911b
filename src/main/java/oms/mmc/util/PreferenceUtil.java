/*
 * Reads and writes the default shared preferences, with the class of the value choosing the typed
 * call. get chooses its getter from the class of the default, so the caller must pass a default of
 * the same type the key was stored with. put chooses its setter from the value's class and saves
 * with apply, which writes asynchronously.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's key-value store: the default shared preferences. {@link PrefUtils} and
 * {@link PrefUtil} write here too, so one flag reads back whichever helper wrote it.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means every caller reaches the same default store.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** Reads the value with the type of the default; a missing key gives the default. */
    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // Any other default, including null or a Double, falls through to getString. A type
        // mismatch, such as a string default for a key stored as an int, makes the platform throw
        // ClassCastException.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles and other objects are stored as their text, so they can be read back only
            // with a string default.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
