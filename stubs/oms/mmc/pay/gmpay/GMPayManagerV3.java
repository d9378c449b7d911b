/*
 * Stand-in for Google Play billing (the maker's GMPayManagerV3 on the Play Billing Library),
 * which can't be had here. Initialising reports ready; every purchase answers unpaid (a failure)
 * unless a test has called setTestAnswerPaid(true). No billing service is contacted.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Intent;

import oms.mmc.pay.OnMMCPayListener;

public class GMPayManagerV3 {

    private static boolean testAnswerPaid;

    private final OnMMCPayListener listener;

    public GMPayManagerV3(Activity activity, String[] keys, String[] types, String[] labels,
                          OnMMCPayListener listener, GMPromoCode promo) {
        this.listener = listener;
    }

    /** Only tests call this. */
    public static void setTestAnswerPaid(boolean paid) {
        testAnswerPaid = paid;
    }

    public void init() {
        listener.onGMInitFinish();
    }

    public void pay(Activity activity, String serverId, int requestCode, String orderInfo, String payload) {
        if (testAnswerPaid) {
            listener.onGMPaySuccessed(orderInfo, 0, payload, "");
        } else {
            listener.onPayFailture(orderInfo, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispose() {
    }

    public static class GMPromoCode {
    }
}
