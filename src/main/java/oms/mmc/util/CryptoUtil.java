/*
 * Decodes Base64 config text into a UTF-8 string. Only Base64 and the charset are involved; no key
 * or cipher is used.
 */
package oms.mmc.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoUtil {

    /** Decodes a Base64 config value; a value that is not Base64 gives null. */
    public static String decrypt(String data) {
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
