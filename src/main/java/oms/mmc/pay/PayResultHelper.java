/*
 * Processes the server's reply after an order is added. decodeContent verifies the {content, sign}
 * reply with MMPayHandler and decodes content through ContentCodec. getOrderInfo and openOrder
 * build on it, and the handle methods turn the outcome into callback notifications and the
 * controller's success or failure calls. The retried set is static, so it is shared by all
 * payments.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 添加订单之后的处理：返回内容的解析、订单回调的通知
 */
public class PayResultHelper {

    /**
     * Weak keys: a callback is remembered only while something else still references it, so
     * entries disappear along with finished payments.
     */
    private static final Set<MMCPayController.OnOrderCallBack> retried =
            Collections.newSetFromMap(new WeakHashMap<MMCPayController.OnOrderCallBack, Boolean>());

    /**
     * 服务端没有返回订单：重新提交一次，仍然没有则支付失败
     */
    public static void handleMissingOrder(Activity activity, String orderContent, MMCPayController.OnOrderCallBack callBack,
                                          OrderAsync orderAsync, MMCPayController controller) {
        // add returns true only the first time it sees a callback, so each callback gets one
        // resubmission, and a second miss reports failure.
        if (retried.add(callBack)) {
            orderAsync.addOrder(activity, orderContent, callBack);
            return;
        }
        PayIntentParams params = controller.payParams;
        controller.notifyPayFailure(null, params.productid, params.serverid, params.serviceContent, null);
    }

    /**
     * 状态2：服务端的订单已经支付
     */
    public static void handleOrderStatus(String orderId, int status, String productid, String serverid,
                                         MMCPayController.ServiceContent serviceContent,
                                         List<MMCPayController.OnOrderCallBack> callbacks, MMCPayController controller) {
        // orderId is parsed as a {content, sign} reply. A bad signature or a missing orderid gives
        // an empty result and a failure.
        String order = getOrderInfo(orderId);
        if (TextUtils.isEmpty(order)) {
            controller.notifyPayFailure(null, productid, serverid, serviceContent, null);
            return;
        }
        // Callbacks hear about the order before the controller reports success.
        notifyCallbacks(callbacks, order, status);
        controller.notifyPaySuccess(order, productid, serverid, serviceContent);
    }

    /**
     * 从添加订单的返回内容{content, sign}中取出订单号，校验失败返回null
     */
    public static String getOrderInfo(String orderContent) {
        JSONObject content = decodeContent(orderContent);
        // Returns null when verification fails or orderid is absent.
        return content == null ? null : content.optString("orderid", null);
    }

    /**
     * 校验并解码添加订单的返回内容{content, sign}，content是编码后的JSON
     */
    public static JSONObject decodeContent(String orderContent) {
        try {
            JSONObject json = new JSONObject(orderContent);
            String content = json.getString("content");
            // The signature covers the encoded content string, so it is checked before decoding.
            if (!MMPayHandler.verifySign(content, json.getString("sign"))) {
                return null;
            }
            // Any exception, such as a missing key or invalid Base64, ends in null.
            return new JSONObject(new String(ContentCodec.decode(content), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 校验并解码添加订单的返回内容，记录其中的订单号；校验失败抛出异常
     */
    public static JSONObject openOrder(String orderContent, int status,
                                       List<MMCPayController.OnOrderCallBack> callbacks) throws JSONException {
        JSONObject content = decodeContent(orderContent);
        if (content == null) {
            throw new JSONException("verify error");
        }
        // getString throws JSONException when orderid is missing, the same exception type callers
        // get for a verification failure.
        recordOrder(callbacks, content.getString("orderid"), status);
        return content;
    }

    public static void notifyCallbacks(List<MMCPayController.OnOrderCallBack> callbacks, String order, int type) {
        // Callbacks run in list order on the calling thread.
        for (MMCPayController.OnOrderCallBack callBack : callbacks) {
            callBack.callback(order, type);
        }
    }

    public static void recordOrder(List<MMCPayController.OnOrderCallBack> callbacks, String orderid, int price) {
        notifyCallbacks(callbacks, orderid, price);
    }
}
