/*
 * Builds request headers for HMAC-signed HTTP calls: Host, a Date in HTTP-date GMT form, and an
 * Authorization value whose signature covers that date and the request line. The DELETE, GET and
 * POST helpers all funnel into buildHeaders, which produces the date once and passes it both to
 * the Date header and to the signer, so the server can recompute the signature from the headers it
 * receives. The key and secret are fetched from the community SDK's event handler on every call,
 * and the signed text uses the same method and path the caller passes in.
 */
package oms.mmc.liba_community.api;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.codec.ByteEncoder;
import oms.mmc.liba_community.CommunitySdk;

public class HttpAuthUtil {


    public static HttpHeaders deleteHeaders(Context context, String host, String path) {
        return buildHeaders(context, host, "DELETE", path);
    }

    public static HttpHeaders getHeaders(Context context, String host, String path) {
        return buildHeaders(context, host, "GET", path);
    }

    public static HttpHeaders postHeaders(Context context, String host, String path) {
        return buildHeaders(context, host, "POST", path);
    }

    public static HttpHeaders buildHeaders(Context context, String host, String method, String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Host", host);
        String httpDate = httpDate();
        headers.put("Date", httpDate);
        String authorization = buildAuthorization(context, method, httpDate, path);
        headers.put("Authorization", authorization);
        return headers;
    }

    public static String buildAuthorization(Context context, String method, String date, String path) {
        String hmacKey = CommunitySdk.getInstance().getEventHandler().getHmacKey();
        String hmacSecret = CommunitySdk.getInstance().getEventHandler().getHmacSecret();
        // The signed request line is fixed to HTTP/1.1, whatever value the real request line
        // carries.
        String httpVersion = "HTTP/1.1";
        return formatAuthorization(hmacKey, method, path, httpVersion, hmacSecret, date);
    }


    // 生成 HMAC 签名
    public static String formatAuthorization(String hmacKey, String method, String path, String httpVersion, String hmacSecret, String date) {

        // Signed text is the date line and the request line joined by a newline, e.g. "date:
        // <date>\nGET <path> HTTP/1.1".
        String headersFormat = "date: %1$s\n%2$s %3$s %4$s";
        String headersSource = String.format(headersFormat, date, method, path, httpVersion);

        // Example result: hmac username="<key>",algorithm="hmac-sha1",headers="date
        // request-line",signature="<sig>"; the headers field names the signed parts in the same
        // order they appear in the signed text.
        String format = "hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"";
        String algorithm = "hmac-sha1";
        String headers = "date request-line";

        String sign = null;
        try {
            // If hashing or encoding throws, for example because the secret is null, the exception
            // is printed and null is returned, so buildHeaders stores null as the Authorization
            // value.
            sign = ByteEncoder.encode(hmacSha1(headersSource, hmacSecret));
            return String.format(format, hmacKey, algorithm, headers, sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String httpDate() {
        Date date = new Date();
        // Locale.US keeps day and month names in English whatever the device language, and the
        // zone is set to GMT below so the literal GMT suffix matches the printed time.
        DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        TimeZone gmtZone = TimeZone.getTimeZone("GMT");
        format.setTimeZone(gmtZone);
        return format.format(date);
    }


    /**
     * Both key and message are encoded as UTF-8 before signing; a new Mac instance is created on
     * each call, so no Mac object is shared between calls or threads.
     */
    public static byte[] hmacSha1(String value, String key) throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value.getBytes("UTF-8"));
    }
}
