/*
 * A lazily created, process-wide holder for one pay callback and the activity it belongs to.
 * WXPayHelper binds it and BaseWXPayEntryActivity reads it; each new bind replaces the previous
 * one.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;

public class WXPayCallbackManager {

    private static class SingletonHolder {
        private static final WXPayCallbackManager INSTANCE = new WXPayCallbackManager();
    }

    public static WXPayCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OnWXPayEntryaCallBack callBack;
    private Activity activity;

    public OnWXPayEntryaCallBack getCallBack() {
        // Hides the callback once its activity is finishing, so results are not delivered to a
        // closing screen.
        if (activity != null && !activity.isFinishing() && callBack != null) {
            return callBack;
        }
        return null;
    }

    public void clear() {
        callBack = null;
        activity = null;
    }

    private WXPayCallbackManager() {
    }

    public void bind(Activity activity, OnWXPayEntryaCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

}
