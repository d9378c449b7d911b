/*
 * Runs an Alipay payment off the main thread and turns the SDK's result string into one of three
 * listener calls. pay reaches the SDK's PayTask by reflection on a new thread, and resultStatus
 * pulls the status code out of the returned text. The listener is then called back on the UI
 * thread with the same order id that was passed in.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;

import oms.mmc.pay.OnMMCPayListener;

/**
 * 支付宝支付：通过支付宝SDK的PayTask发起支付，按resultStatus回调结果
 */
public class AlipayHandler {

    private final Activity activity;
    private final OnMMCPayListener listener;

    public AlipayHandler(Activity activity, OnMMCPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param orderid  订单号，随回调返回
     * @param payInfo  服务端签好的支付宝订单串
     */
    public void pay(final String orderid, final String payInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any reflection failure, including an absent SDK class, leaves result null. The
                // status is then null and the failure callback receives a null error.
                String result;
                try {
                    // The SDK is probed by class name (PayFragment), so it is reached the same way.
                    Class<?> taskClass = Class.forName("com.alipay.sdk.app.PayTask");
                    Object task = taskClass.getConstructor(Activity.class).newInstance(activity);
                    result = (String) taskClass.getMethod("pay", String.class, boolean.class).invoke(task, payInfo, true);
                } catch (Exception e) {
                    result = null;
                }
                final String status = resultStatus(result);
                // The listener is called on the UI thread, so it may update views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            listener.onPaySuccessed(orderid);
                        } else if ("6001".equals(status)) {
                            listener.onPayCancel(orderid);
                        } else {
                            listener.onPayFailture(orderid, status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 结果串形如 resultStatus={9000};memo={};result={...}
     */
    static String resultStatus(String result) {
        if (result == null) {
            return null;
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // Braces are stripped, so "resultStatus={6001}" yields "6001". A result with no
                // resultStatus part gives null, which pay reports as a failure.
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return null;
    }
}
