/*
 * Resolves pay identifiers. The static appId and partnerId take precedence over the WX_PAY_ID and
 * WX_PARTNER_ID manifest meta-data when they hold a non-empty value. The API key always comes from
 * WX_API_KEY meta-data.
 */
package oms.mmc.pay.wxpay;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.pay.info.AppInfo;

public class WXPayConfig {

    public static String appId;
    public static String partnerId;

    public static String getAppId() {
        return appId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String resolvePartnerId(Context context) {
        return TextUtils.isEmpty(getPartnerId()) ? AppInfo.getMetaData(context, "WX_PARTNER_ID") : getPartnerId();
    }

    public static String resolveApiKey(Context context) {
        return AppInfo.getMetaData(context, "WX_API_KEY");
    }

    public static String resolveAppId(Context context) {
        return TextUtils.isEmpty(getAppId()) ? AppInfo.getMetaData(context, "WX_PAY_ID") : getAppId();
    }
}
