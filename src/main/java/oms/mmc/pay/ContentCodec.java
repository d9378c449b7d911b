/*
 * Converts order content between UTF-8 text and single-line Base64. decode returns raw bytes,
 * which PayResultHelper turns back into UTF-8 text.
 */
package oms.mmc.pay;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 订单内容的传输编码：UTF-8文本的Base64，服务端按同样的方式编解码
 */
public class ContentCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String content) {
        return Base64.encodeToString(content.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }
}
