/*
 * Builds this channel's order text through OrderAsync.buildOrder with the fixed code "5". It
 * always passes null for the online order id and the order platform id.
 */
package oms.mmc.pay.mmpay;

import android.app.Activity;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;

/**
 * 奶昔支付订单
 */
public class MMPayOrderBuilder {

    public static String buildOrder(Activity activity, String username, String productid, String serverid,
                                    MMCPayController.ServiceContent serviceContent, String prizeid) {
        return OrderAsync.buildOrder(activity, "5", username, productid, serverid, serviceContent, prizeid, null, null);
    }
}
