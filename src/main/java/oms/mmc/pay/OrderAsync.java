/*
 * Handles requests to the payment server and builds order JSON. addOrder submits an order and
 * hands the reply's data and status to an OnOrderCallBack. sendGmResult posts Google Play purchase
 * data; if that fails, it appends the data to a JSON array in SharedPreferences, which OrderSaver
 * later drains through takeSavedGmResults and resends. A single instance holding the application
 * context is shared through getInstance, and both methods that touch the stored array are
 * synchronized on it.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oms.mmc.pay.info.AppInfo;
import oms.mmc.util.LogUtil;

/**
 * 订单的服务端请求：添加订单、发送谷歌支付结果，以及订单内容的组装和结果解析
 */
public class OrderAsync {
    private static final String TAG = "OrderAsync";
    static final String PREFS = "oms_mmc_pay_orders";
    static final String KEY_GM_RESULTS = "gm_results";

    private static OrderAsync instance;
    private final Context context;

    private OrderAsync(Context context) {
        // Keeps the application context, so the shared instance does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; later calls ignore their argument.
     */
    public static synchronized OrderAsync getInstance(Context context) {
        if (instance == null) {
            instance = new OrderAsync(context);
        }
        return instance;
    }

    /**
     * 向服务端添加订单，回调返回的订单内容和状态：0 没有订单，2 订单已支付，其他继续支付
     */
    public void addOrder(Activity activity, String order, final MMCPayController.OnOrderCallBack callBack) {
        HttpRequest.Builder builder = PayConfig.newRequest(PayConfig.getAddOrderUrl());
        builder.addParam("order", order);
        // The anonymous callback stores the parsed reply in its own fields so that onFinish can
        // pass them on.
        HttpManager.getInstance(activity).request(builder.build(), new HttpCallback<String>() {
            private String content;
            // Stays 0 (no order) unless a reply parses and carries a status.
            private int status = 0;

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    status = json.optInt("status", 0);
                    JSONObject content = json.optJSONObject("data");
                    // Only the data object is passed on, serialised back to text. A missing or
                    // non-object data value leaves content null.
                    this.content = content == null ? null : content.toString();
                } catch (JSONException e) {
                    LogUtil.error(TAG, "[PAY] 添加订单的返回无法解析", e);
                    status = 0;
                }
            }

            @Override
            public void onError(HttpError e) {
                status = 0;
            }

            @Override
            public void onFinish() {
                // Passes on whatever was stored; after an error or an unparseable reply this is
                // status 0, with content null unless it was set earlier.
                callBack.callback(content, status);
            }
        });
    }

    /**
     * 把谷歌支付的购买数据发给服务端，发送失败时保存，由OrderSaver补发
     */
    public void sendGmResult(final int retcode, final String data, final String sign, final String extra,
                             final OnGmResultListener listener) {
        HttpRequest.Builder builder = PayConfig.newRequest(PayConfig.getGmResultUrl());
        // extra may be null. These same four values are what saveGmResult stores for a later
        // resend.
        builder.addParam("retcode", retcode);
        builder.addParam("data", data);
        builder.addParam("sign", sign);
        builder.addParam("extra", extra);
        HttpManager.getInstance(context).request(builder.build(), new HttpCallback<String>() {
            private boolean sent;

            @Override
            public void onSuccess(String reply) {
                // Only a reply whose status is 1 counts as sent.
                sent = parseResult(reply).isSuccess();
            }

            @Override
            public void onError(HttpError e) {
                sent = false;
            }

            @Override
            public void onFinish() {
                // Stores the result before the listener hears false, so it is already queued for
                // OrderSaver.
                if (!sent) {
                    saveGmResult(retcode, data, sign, extra);
                }
                if (listener != null) {
                    listener.sendResultSuccess(sent);
                }
            }
        });
    }

    /**
     * Read-modify-write of the stored array. Synchronizing with takeSavedGmResults keeps an append
     * and a drain from interleaving and losing an entry.
     */
    private synchronized void saveGmResult(int retcode, String data, String sign, String extra) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            // A missing key starts from an empty array. If the stored text is not a valid array,
            // the new result is only logged, not stored.
            JSONArray pending = new JSONArray(prefs.getString(KEY_GM_RESULTS, "[]"));
            JSONObject item = new JSONObject();
            item.put("retcode", retcode);
            item.put("data", data);
            item.put("sign", sign);
            item.put("extra", extra);
            pending.put(item);
            prefs.edit().putString(KEY_GM_RESULTS, pending.toString()).apply();
        } catch (JSONException e) {
            LogUtil.error(TAG, "[PAY] 保存谷歌支付结果出错", e);
        }
    }

    /**
     * 取出并清空保存的未发送结果
     */
    synchronized JSONArray takeSavedGmResults() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONArray pending;
        try {
            pending = new JSONArray(prefs.getString(KEY_GM_RESULTS, "[]"));
        } catch (JSONException e) {
            // Stored text that cannot be parsed is dropped.
            pending = new JSONArray();
        }
        // Removing the key right after reading hands each saved result out once. Any result that
        // fails to send again is re-saved by sendGmResult.
        prefs.edit().remove(KEY_GM_RESULTS).apply();
        return pending;
    }

    public static OrderResult parseResult(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A reply without status reads as -1, so it never counts as success.
            return new OrderResult(json.optInt("status", -1));
        } catch (Exception e) {
            // Any failure, including null data, gives the same -1 result as errorResult.
            return errorResult();
        }
    }

    public static OrderResult errorResult() {
        return new OrderResult(-1);
    }

    public static JSONObject build(String version, String uid, String orderid, String service, String ip,
                                   String paytype, String productid, String devicetoken, String country,
                                   String notifyUrl, String pf, int price) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("uid", uid);
            json.put("orderid", orderid);
            json.put("service", service);
            json.put("ip", ip);
            json.put("paytype", paytype);
            json.put("productid", productid);
            json.put("devicetoken", devicetoken);
            json.put("country", country);
            json.put("notify_url", notifyUrl);
            json.put("pf", pf);
            json.put("price", price);
        } catch (JSONException e) {
            LogUtil.error(TAG, "[PAY] 组装订单出错", e);
        }
        return json;
    }

    /**
     * 各支付渠道共用的订单内容
     */
    public static String buildOrder(Context context, String paytype, String username, String productid, String serverid,
                                    MMCPayController.ServiceContent serviceContent, String prizeid,
                                    String onLineOrderId, String orderPlatformid) {
        // Fixed values: version "1", empty orderid, country "CN", empty notify_url and pf, and
        // price 0. The service content is sent as its encoded string.
        JSONObject json = build("1", username, "", serviceContent.toEncodedString(), AppInfo.getClientIp(context),
                paytype, productid, AppInfo.getDeviceId(context), "CN", "", "", 0);
        return putOrderFields(json, serverid, prizeid, onLineOrderId, orderPlatformid);
    }

    public static String putOrderFields(JSONObject json, String serverid, String prizeid, String onLineOrderId,
                                        String orderPlatformid) {
        try {
            json.put("serverid", serverid);
            json.put("prizeid", prizeid);
            json.put("online_order_id", onLineOrderId);
            json.put("platformid", orderPlatformid);
        } catch (JSONException e) {
            LogUtil.error(TAG, "[PAY] 组装订单出错", e);
        }
        // Returns the serialised JSON even if a put failed and was only logged.
        return json.toString();
    }

    public static class OrderResult {
        private final int status;

        OrderResult(int status) {
            this.status = status;
        }

        public boolean isSuccess() {
            // Only status 1 is success; the -1 from parse failures and every other value are not.
            return status == 1;
        }
    }

    public interface OnGmResultListener {
        void sendResultSuccess(boolean isSend);
    }
}
