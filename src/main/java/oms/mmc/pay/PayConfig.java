/*
 * Builds payment server URLs by passing fixed paths to PayHttpUtil.getUrl, and creates the shared
 * request builder that OrderAsync uses. Every endpoint here shares PayHttpUtil's host and app key.
 */
package oms.mmc.pay;

import com.linghit.pay.http.PayHttpUtil;
import com.velviria.base.http.HttpRequest;

/**
 * 支付服务端的地址，主机与pay库的PayHttpUtil相同
 */
public class PayConfig {

    /**
     * Nothing in this class sets it, so isTestApi returns false.
     */
    private static boolean testApi = false;

    public static boolean isTestApi() {
        return testApi;
    }

    public static String getAppKey() {
        return PayHttpUtil.getAppKey();
    }

    public static String getProductInfoUrl() {
        return PayHttpUtil.getUrl("/pay/product/info");
    }

    public static String getOnlineProductInfoUrl() {
        return PayHttpUtil.getUrl("/pay/product/online");
    }

    public static String getAddOrderUrl() {
        return PayHttpUtil.getUrl("/pay/order/add");
    }

    /**
     * The v3 flag only switches the path.
     */
    public static String getWxOrderCheckUrl(boolean isWxPayV3) {
        return PayHttpUtil.getUrl(isWxPayV3 ? "/pay/order/wx/v3/check" : "/pay/order/wx/check");
    }

    public static String getGmResultUrl() {
        return PayHttpUtil.getUrl("/pay/order/gm/result");
    }

    public static String getPrizeListUrl() {
        return PayHttpUtil.getUrl("/pay/prize/list");
    }

    public static String getPrizeConsumeUrl() {
        return PayHttpUtil.getUrl("/pay/prize/consume");
    }

    /**
     * 发往支付服务端的POST请求：超时重试与应用的appkey
     */
    public static HttpRequest.Builder newRequest(String url) {
        // Every request gets the same retry policy, method and appkey parameter; callers add their
        // own parameters before calling build().
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setRetryPolicy(7000, 2, 1.0F);
        builder.setMethod(1);
        builder.addParam("appkey", getAppKey());
        return builder;
    }
}
