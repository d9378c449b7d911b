/*
 * Looks up the running package's signature list and returns a SHA-1 fingerprint of its first
 * entry, falling back to "" on any lookup failure.
 */
package oms.mmc.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads the signing certificate of the running app.
 */
public class SignatureUtil {

    /**
     * SHA-1 of the first signing certificate as upper-case hex, or "" when the package has no
     * signature to read.
     */
    public static String getSignatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed; any further ones are ignored.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // For a Byte argument, %02X prints the unsigned value, so -1 becomes "FF" and 10
                // becomes "0A". The 20 digest bytes give 40 digits.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
