/*
 * Builds the Google Play order text by delegating to OrderAsync.buildOrder with the fixed code
 * "4"; every argument passes through unchanged and nothing is added.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;

/**
 * Google Play订单
 */
public class GMPayOrderBuilder {

    public static String buildOrder(Activity activity, String username, String productid, String serverid,
                                    MMCPayController.ServiceContent serviceContent, String prizeid,
                                    String onLineOrderId, String orderPlatformid) {
        return OrderAsync.buildOrder(activity, "4", username, productid, serverid, serviceContent, prizeid,
                onLineOrderId, orderPlatformid);
    }
}
