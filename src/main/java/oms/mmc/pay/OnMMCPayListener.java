/*
 * Extends the success, failure and cancel callbacks with callbacks for the init, billing, query,
 * unsubscribe, download and apply steps of the payment channels.
 */
package oms.mmc.pay;

import java.util.HashMap;

/**
 * 各支付渠道的回调
 */
public interface OnMMCPayListener extends OnPayLinstener {
    void onInitFinished();

    void onInitFinish(String key);

    void onGMInitFinish();

    void onBillingFinish(String version, HashMap<String, Object> info);

    void onQueryFinish(String version, HashMap<String, Object> info);

    void onUnsubscribeFinish(String key);

    void onGMPaySuccessed(String orderInfo, int retcode, String data, String sign);

    void onBeforeDownload();

    void onAfterDownload();

    void onBeforeApply();

    void onAfterApply();
}
