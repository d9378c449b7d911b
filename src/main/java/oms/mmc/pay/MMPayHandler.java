/*
 * Verifies an order reply's signature: it takes the MD5 of the UTF-8 bytes of the still-encoded
 * content and compares it to the sign ignoring case. Empty content or an empty sign always fails.
 */
package oms.mmc.pay;

import android.text.TextUtils;

import java.nio.charset.Charset;

import oms.mmc.pay.wxpay.MD5Utils;

/**
 * 订单返回内容的校验：sign是编码后内容的MD5
 */
public class MMPayHandler {

    public static boolean verifySign(String content, String sign) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            return false;
        }
        return sign.equalsIgnoreCase(MD5Utils.md5(content.getBytes(Charset.forName("UTF-8"))));
    }
}
