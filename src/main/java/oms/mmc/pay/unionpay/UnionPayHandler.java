/*
 * Starts a UnionPay payment through the SDK reached by reflection, and later maps the result the
 * SDK sends back to the listener. pay stores the order id because the result arrives separately
 * through onActivityResult. That path relies on the host Activity forwarding its own
 * onActivityResult here.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.content.Intent;

import oms.mmc.pay.OnMMCPayListener;

/**
 * 银联支付：通过银联SDK的UPPayAssistEx发起支付，结果从onActivityResult的"pay_result"返回
 */
public class UnionPayHandler {

    private final Activity activity;
    private final OnMMCPayListener listener;
    /**
     * Set by pay and reported with whatever result comes next; a result that arrives before any
     * pay call reports a null id.
     */
    private String orderid;

    public UnionPayHandler(Activity activity, OnMMCPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param tn 服务端返回的银联交易流水号
     */
    public void pay(String orderid, String tn) {
        this.orderid = orderid;
        try {
            // The SDK is probed by class name (PayFragment), so it is reached the same way.
            Class.forName("com.unionpay.UPPayAssistEx")
                    .getMethod("startPay", android.content.Context.class, String.class, String.class, String.class, String.class)
                    .invoke(null, activity, null, null, tn, "00");
        } catch (Exception e) {
            // A missing SDK or a failed invocation reports failure at once, with a null error.
            listener.onPayFailture(orderid, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a pay_result extra are ignored, so other activity results pass through
        // untouched.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        if (result == null) {
            return;
        }
        // Matching ignores case, so "SUCCESS" also counts as success. Any other text, such as
        // "fail", is passed on as the error.
        if ("success".equalsIgnoreCase(result)) {
            listener.onPaySuccessed(orderid);
        } else if ("cancel".equalsIgnoreCase(result)) {
            listener.onPayCancel(orderid);
        } else {
            listener.onPayFailture(orderid, result);
        }
    }
}
