/*
 * Pairs a payment mode id with its display name and builds the list of modes offered to the user.
 * The list comes either from server JSON through parseParams or from getDefaultParams.
 * filterParams then removes every mode whose handler object is null, so only modes with a handler
 * reach PayListAdapter.
 */
package oms.mmc.pay;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.alipay.AlipayHandler;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.unionpay.UnionPayHandler;
import oms.mmc.pay.wxpay.WXPayHelper;

/**
 * 支付方式：paymodeId "1" 支付宝，"2" 微信，"3" 银联，"4" Google Play
 */
public class MMCPayOnLineParams {
    public String paymodeId;
    public String paymodeName;

    public MMCPayOnLineParams(String paymodeId, String paymodeName) {
        this.paymodeId = paymodeId;
        this.paymodeName = paymodeName;
    }

    /**
     * 解析在线参数 [{"paymodeId":"2","paymodeName":"微信支付"}, ...]，无法解析时返回null
     */
    public static List<MMCPayOnLineParams> parseParams(String data) {
        try {
            JSONArray array = new JSONArray(data);
            List<MMCPayOnLineParams> list = new ArrayList<MMCPayOnLineParams>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new MMCPayOnLineParams(item.getString("paymodeId"), item.getString("paymodeName")));
            }
            return list;
        } catch (Exception e) {
            // Any failure gives null rather than a partial list. This covers null or malformed
            // data and an item without paymodeId or paymodeName, so callers can fall back to
            // getDefaultParams.
            return null;
        }
    }

    public static List<MMCPayOnLineParams> getDefaultParams(Context context, boolean enabGmPay) {
        List<MMCPayOnLineParams> list = new ArrayList<MMCPayOnLineParams>();
        // Ids 1 to 3 are always added in this order; id 4 is added only when enabGmPay is true.
        list.add(new MMCPayOnLineParams("1", context.getString(R.string.com_velviria_pay_mode_alipay)));
        list.add(new MMCPayOnLineParams("2", context.getString(R.string.com_velviria_pay_mode_wechat)));
        list.add(new MMCPayOnLineParams("3", context.getString(R.string.com_velviria_pay_mode_unionpay)));
        if (enabGmPay) {
            list.add(new MMCPayOnLineParams("4", context.getString(R.string.com_velviria_pay_mode_gmpay)));
        }
        return list;
    }

    /**
     * 去掉没有可用处理者的支付方式
     */
    public static void filterParams(List<MMCPayOnLineParams> list, AlipayHandler alipayHandler, WXPayHelper wxPayHelper,
                                    UnionPayHandler unionPayHandler, GMPayManagerV3 gmPayManager) {
        // Removes through the iterator, so the list is edited in place and must support removal.
        Iterator<MMCPayOnLineParams> it = list.iterator();
        while (it.hasNext()) {
            String id = it.next().paymodeId;
            Object handler;
            if ("2".equals(id)) {
                handler = wxPayHelper;
            } else if ("3".equals(id)) {
                handler = unionPayHandler;
            } else if ("4".equals(id)) {
                handler = gmPayManager;
            } else {
                // Id 1, and any id not matched above, is checked against alipayHandler.
                handler = alipayHandler;
            }
            if (handler == null) {
                it.remove();
            }
        }
    }
}
