/*
 * Drives one pay request. The constructor creates the IWXAPI and binds a WXPayCallbackAdapter in
 * WXPayCallbackManager. pay() checks support, then builds a PayReq from the order JSON and sends
 * it. The entry activity's results come back through the adapter to the OnPayLinstener, and the
 * shared-preference flag isNeedRecover is set to true after sending and back to false on success.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.util.LogUtil;

import org.json.JSONObject;

@SuppressWarnings("all")
public class WXPayHelper {

    private Activity activity;
    private OnPayLinstener listener;
    private IWXAPI api;

    public WXPayHelper(Activity activity, OnPayLinstener listener) {
        this.activity = activity;
        this.listener = listener;

        this.api = WXPayUtils.createApi(activity, WXPayConfig.resolveAppId(activity));

        // Binding replaces any earlier helper's callback, and clearCallback drops it for every
        // helper.
        registerCallback(activity);
    }

    public void clearCallback() {
        WXPayCallbackManager.getInstance().clear();
    }

    private void registerCallback(Activity activity) {
        WXPayCallbackManager.getInstance().bind(activity, new WXPayCallbackAdapter(this));
    }

    public void notifySuccess(String message) {
        if (this.listener != null) {
            this.listener.onPaySuccessed(message);
        }
    }

    public boolean isPaySupported() {
        int wxSupportAPI = api.getWXAppSupportAPI();
        // Compares the installed app's reported API level against a fixed minimum; below it, pay()
        // refuses to send.
        return wxSupportAPI >= 0x22000001;
    }

    public void pay(Activity activity, String orderid, String orderJson, boolean nonNeedSign) {
        String STR_ORDER_ID = "[WXPay] WXPay orderid 订单ID : " + orderid;
        String STR_ORDER_JSON = "[WXPay] WXPay orderinfo 订单信息 : " + orderJson;

        if (!isPaySupported()) {
            Toast.makeText(activity, R.string.com_velviria_pay_order_wx_support_not, Toast.LENGTH_SHORT).show();
            // Failure is reported with a null order id and a null error, as for every local
            // failure in this method.
            notifyFailure(null, null);
            return;
        }

        try {
            JSONObject json = new JSONObject(orderJson);
            // A nonzero retcode logs retmsg and reports failure without sending; missing fields or
            // malformed JSON fall into the catch below.
            if (json.getInt("retcode") == 0) {
                PayReq req = new PayReq();

                req.appId = WXPayConfig.resolveAppId(activity);

                req.partnerId = WXPayConfig.resolvePartnerId(activity);
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");

                // When nonNeedSign is true, the signature is computed here with the API key;
                // otherwise the sign field from the order JSON is used as is.
                if (nonNeedSign) {
                    // LinkedHashMap keeps insertion order, which here is alphabetical by key, and
                    // sign() concatenates in that order.
                    Map<String, String> signMap = new LinkedHashMap<>();
                    signMap.put("appid", req.appId);
                    signMap.put("noncestr", req.nonceStr);
                    signMap.put("package", req.packageValue);
                    signMap.put("partnerid", req.partnerId);
                    signMap.put("prepayid", req.prepayId);
                    signMap.put("timestamp", req.timeStamp);
                    req.sign = sign(signMap);
                } else {
                    req.sign = json.getString("sign");
                }

                api.sendReq(req);

                // Marks a request in flight. Only a success result through the adapter resets the
                // flag, so a cancel or a failure leaves it true.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedRecover", true).apply();

            } else {
                LogUtil.log((Object) "WXPay", "[WXPay] 返回错误" + json.getString("retmsg"));
                notifyFailure(null, null);
            }

        } catch (Exception e) {
            notifyFailure(null, null);
            LogUtil.log("WXPay", "[WXPay] json convert error", e);
        }
    }

    /**
     * Joins the entries in map order as key=value&, appends key= followed by the API key, then
     * uppercases the MD5Utils.md5 result; for example
     * appid=A&noncestr=N&package=P&partnerid=Q&prepayid=R&timestamp=T&key=K.
     */
    private String sign(Map<String, String> params) {

        StringBuilder builder = new StringBuilder();
        for (String key : params.keySet()) {
            builder.append(key).append('=').append(params.get(key)).append('&');
        }
        builder.append("key=").append(WXPayConfig.resolveApiKey(activity));

        String appSign = builder.toString();

        String sign = MD5Utils.md5(appSign.getBytes()).toUpperCase();

        return sign;
    }

    public void notifyFailure(String orderid, String error) {
        if (this.listener != null) {
            this.listener.onPayFailture(orderid, error);
        }
    }

    public void notifyCancel(String orderid) {
        if (this.listener != null) {
            this.listener.onPayCancel(orderid);
        }
    }

    /**
     * An inner class so that it can use the outer activity for preferences; it forwards each
     * result to the helper's listener.
     */
    public class WXPayCallbackAdapter implements OnWXPayEntryaCallBack {

        private WXPayHelper helper;

        public WXPayCallbackAdapter(WXPayHelper helper) {
            this.helper = helper;
        }

        public void onPayCancel(String orderid) {
            helper.notifyCancel(orderid);
        }

        public void onPayFailture(String orderid, String error) {
            helper.notifyFailure(orderid, error);
        }

        public void onInitFinished() {
        }

        public void onPaySuccessed(String orderid) {
            helper.notifySuccess(orderid);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedRecover", false).apply();
        }
    }

}
