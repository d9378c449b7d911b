/*
 * Reports failure at once on every call, passing the order info as the order id and a null error.
 */
package oms.mmc.pay.mmpay;

import android.app.Activity;

import oms.mmc.pay.OnMMCPayListener;

/**
 * 奶昔支付：本项目没有奶昔支付的SDK，支付总是失败
 */
public class MMPayHandler {

    public void pay(Activity activity, String orderInfo, String appCode, OnMMCPayListener listener) {
        listener.onPayFailture(orderInfo, null);
    }
}
