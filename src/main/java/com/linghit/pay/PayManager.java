/*
 * Holds the pay library's settings in static fields that init overwrites together; until init
 * runs, the getters return false and null.
 */
package com.linghit.pay;

/** Settings of the pay library: sandbox switch, the app's HMAC key and secret, event handler. */
public class PayManager {

    private static boolean sandbox;
    private static String appKey;
    private static String appSecret;
    private static IPayEventHandle eventHandle;

    /**
     * Call this before any request, because PayHttpUtil reads the sandbox flag, the key and the
     * secret from here on every call.
     */
    public static void init(boolean isSandbox, String hmacKey, String hmacSecret, IPayEventHandle handle) {
        sandbox = isSandbox;
        appKey = hmacKey;
        appSecret = hmacSecret;
        eventHandle = handle;
    }

    public static boolean isSandbox() {
        return sandbox;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
