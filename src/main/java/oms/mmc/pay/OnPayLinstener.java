/*
 * Reports a payment's success, failure with a code, or cancellation, each with its order info.
 */
package oms.mmc.pay;

/**
 * 支付渠道的结果回调
 */
public interface OnPayLinstener {
    void onPaySuccessed(String orderInfo);

    void onPayFailture(String orderInfo, String code);

    void onPayCancel(String orderInfo);
}
