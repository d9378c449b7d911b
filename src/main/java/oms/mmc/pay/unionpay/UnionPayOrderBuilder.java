/*
 * Builds the UnionPay order text through OrderAsync.buildOrder with the fixed code "3". It starts
 * payment by passing the order id and tn from the server's reply to UnionPayHandler.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayResultHelper;

/**
 * 银联订单
 */
public class UnionPayOrderBuilder {

    public static String buildOrder(Activity activity, String username, String productid, String serverid,
                                    MMCPayController.ServiceContent serviceContent, String prizeid,
                                    String onLineOrderId, String orderPlatformid) {
        return OrderAsync.buildOrder(activity, "3", username, productid, serverid, serviceContent, prizeid,
                onLineOrderId, orderPlatformid);
    }

    /**
     * 解析添加订单的返回{content, sign}，content为{orderid, tn}
     */
    public static void pay(Activity activity, UnionPayHandler handler, String orderId, int status,
                           List<MMCPayController.OnOrderCallBack> callbacks) throws JSONException {
        JSONObject content = PayResultHelper.openOrder(orderId, status, callbacks);
        // A missing orderid or tn throws JSONException to the caller, and no payment starts.
        handler.pay(content.getString("orderid"), content.getString("tn"));
    }
}
