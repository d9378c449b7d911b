/*
 * Produces an MD5 hex digest of text by encoding it as UTF-8 and passing the bytes to MD5Utils.
 */
package oms.mmc.sign;

import java.nio.charset.StandardCharsets;

import oms.mmc.pay.wxpay.MD5Utils;

public class SignUtils {

    /** MD5 of the UTF-8 text as 32 hex digits. */
    public static String digest(String text) {
        return MD5Utils.md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
