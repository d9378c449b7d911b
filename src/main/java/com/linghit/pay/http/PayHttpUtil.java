/*
 * Builds pay-server URLs and per-request authentication headers from the settings in PayManager.
 * getUrl picks the host by the sandbox flag and appends the path. getHeaders stamps the current
 * GMT time and signs it together with the request line, using HMAC-SHA1 keyed by the app secret.
 * The caller must therefore pass the same method and path it actually sends.
 */
package com.linghit.pay.http;

import com.linghit.pay.PayManager;
import com.lzy.okgo.model.HttpHeaders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.HostSetting;
import oms.mmc.codec.ByteEncoder;

/** URLs and HMAC-signed headers for the pay library's server. */
public class PayHttpUtil {

    /** The one place that builds a pay server URL from a path starting with "/". */
    public static String getUrl(String path) {
        return HostSetting.url(PayManager.isSandbox() ? "https://sandbox-pay.service.example" : "https://pay.service.example") + path;
    }

    public static String getAppKey() {
        return PayManager.getAppKey();
    }

    /**
     * Date and Authorization headers: an hmac-sha1 signature, keyed with the secret from
     * PayManager.init, of "date: DATE\nMETHOD PATH HTTP/1.1".
     */
    public static HttpHeaders getHeaders(String appKey, String method, String path) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe, and
        // Locale.US keeps the day and month names in English whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        // This text must match what the server rebuilds: the value of the Date header and the
        // request line, joined by a newline.
        String source = "date: " + date + "\n" + method + " " + path + " HTTP/1.1";
        HttpHeaders headers = new HttpHeaders();
        headers.put("Date", date);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(PayManager.getAppSecret().getBytes("UTF-8"), "HmacSHA1"));
            String signature = ByteEncoder.encode(mac.doFinal(source.getBytes("UTF-8")));
            headers.put("Authorization", "hmac username=\"" + appKey + "\",algorithm=\"hmac-sha1\","
                    + "headers=\"date request-line\",signature=\"" + signature + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
