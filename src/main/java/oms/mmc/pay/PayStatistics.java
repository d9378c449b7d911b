/*
 * Reports which payment channel the user picked by sending one "mmc_pay" event through AppTools,
 * labelled with that channel; each method is a stateless one-line call.
 */
package oms.mmc.pay;

import android.content.Context;

import oms.mmc.tools.AppTools;

/**
 * 支付方式的统计事件
 */
public class PayStatistics {

    public static void onWechatPay(Context context) {
        AppTools.onEvent(context, "mmc_pay", "wechat");
    }

    public static void onUnionPay(Context context) {
        AppTools.onEvent(context, "mmc_pay", "unionpay");
    }

    public static void onGmPay(Context context) {
        AppTools.onEvent(context, "mmc_pay", "gmpay");
    }

    public static void onAlipay(Context context) {
        AppTools.onEvent(context, "mmc_pay", "alipay");
    }
}
