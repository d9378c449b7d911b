/*
 * Hashes bytes with MD5 and returns the digest as 32 lowercase hex digits.
 */
package oms.mmc.pay.wxpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 小写十六进制的MD5摘要
     */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as "ff" rather than a
                // sign-extended value.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
