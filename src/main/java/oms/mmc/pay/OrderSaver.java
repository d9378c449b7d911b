/*
 * Drains the Google Play results that OrderAsync saved and resends each one with no listener.
 * Results that fail again are saved again by sendGmResult, so each call to save is one more retry.
 */
package oms.mmc.pay;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 补发没有送到服务端的谷歌支付结果
 */
public class OrderSaver {

    private final Context context;

    public OrderSaver(Context context) {
        this.context = context;
    }

    public void save() {
        OrderAsync orderAsync = OrderAsync.getInstance(context);
        JSONArray pending = orderAsync.takeSavedGmResults();
        for (int i = 0; i < pending.length(); i++) {
            JSONObject item = pending.optJSONObject(i);
            if (item != null) {
                orderAsync.sendGmResult(item.optInt("retcode"), item.optString("data"), item.optString("sign"),
                        item.optString("extra", null), null);
            }
        }
    }
}
