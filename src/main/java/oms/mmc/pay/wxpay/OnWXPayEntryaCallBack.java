/*
 * Receives the outcome of a WeChat payment, one method per outcome, with an error text only on
 * failure.
 */
package oms.mmc.pay.wxpay;

/**
 * 微信支付结果页到WXPayHelper的回调
 */
public interface OnWXPayEntryaCallBack {
    void onPaySuccessed(String message);

    void onPayCancel(String message);

    void onPayFailture(String message, String error);
}
