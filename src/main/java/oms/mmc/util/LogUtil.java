/*
 * Wraps android.util.Log with static switches. Debug and warning output appears only while isDebug
 * is set. Errors always log their message, and add the stack trace only when printStackTrace is on
 * and a throwable is given.
 */
package oms.mmc.util;

import android.util.Log;

/**
 * Log switch of the app and its libraries. {@link #isDebug} is the one debug flag; it is off
 * until {@link #setLogEnabled} turns it on.
 */
public class LogUtil {

    private static final String TAG = "MMC";

    public static boolean isDebug = false;

    private static boolean printStackTrace = false;

    private static boolean signatureValid = true;

    public static void setLogEnabled(boolean enabled) {
        isDebug = enabled;
    }

    public static void setPrintStackTraceEnabled(boolean enabled) {
        printStackTrace = enabled;
    }

    public static void setSignatureValid(boolean valid) {
        signatureValid = valid;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * The tag is an Object, so callers can pass a class or an instance. String.valueOf turns a
     * null tag or message into "null" instead of failing.
     */
    public static void log(Object tag, String msg) {
        if (isDebug) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg, Throwable e) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg), e);
        }
    }

    public static void warn(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg, Throwable e) {
        error(TAG, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg));
        if (printStackTrace && e != null) {
            Log.e(tag, Log.getStackTraceString(e));
        }
    }
}
