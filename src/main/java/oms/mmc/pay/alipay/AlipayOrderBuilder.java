/*
 * Builds the Alipay order text and starts payment from the server's reply. buildOrder extends the
 * common order JSON from OrderAsync with the product name and content. pay reads the reply content
 * and hands its order id and order string to AlipayHandler.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayResultHelper;

/**
 * 支付宝订单
 */
public class AlipayOrderBuilder {

    public static String buildOrder(Activity activity, String username, String productid, String serverid,
                                    MMCPayController.ServiceContent serviceContent, String productName,
                                    String productContent, String prizeid, String onLineOrderId, String orderPlatformid) {
        // Passes the fixed code "1"; each order builder in this package passes its own code here.
        String order = OrderAsync.buildOrder(activity, "1", username, productid, serverid, serviceContent, prizeid,
                onLineOrderId, orderPlatformid);
        try {
            JSONObject json = new JSONObject(order);
            json.put("ali_productname", productName);
            json.put("ali_productcontent", productContent);
            return json.toString();
        } catch (JSONException e) {
            // If the common order is not valid JSON, it is returned as is, without the two product
            // fields.
            return order;
        }
    }

    /**
     * 解析添加订单的返回{content, sign}，content为{orderid, alicontent}
     */
    public static void pay(Activity activity, AlipayHandler handler, String orderId, int status,
                           List<MMCPayController.OnOrderCallBack> callbacks) throws JSONException {
        JSONObject content = PayResultHelper.openOrder(orderId, status, callbacks);
        // A missing orderid or alicontent throws JSONException to the caller before any payment
        // starts.
        handler.pay(content.getString("orderid"), content.getString("alicontent"));
    }
}
