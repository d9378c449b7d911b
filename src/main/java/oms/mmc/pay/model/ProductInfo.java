/*
 * Fetches a product's price and details from the server for the pay screen. requestProductInfo
 * sends the ids from PayIntentParams to the given URL. The HTTP callback parses the JSON reply
 * into a Detail or keeps an error message. onFinish then hands exactly one of them to the caller's
 * InfoInterface.
 */
package oms.mmc.pay.model;

import android.app.Activity;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpManager;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import org.json.JSONObject;

import oms.mmc.pay.PayConfig;
import oms.mmc.pay.PayIntentParams;

/**
 * 从服务端请求商品信息
 */
public class ProductInfo {

    public static void requestProductInfo(Activity activity, String url, PayIntentParams params, final InfoInterface callback) {
        HttpRequest.Builder builder = PayConfig.newRequest(url);
        builder.addParam("product_id", params.productid);
        builder.addParam("server_id", params.serverid);
        builder.addParam("prize_id", params.prizeid);
        builder.addParam("online_server_id", params.onLineServerId);
        builder.addParam("online_order_id", params.onLineOrderId);
        HttpManager.getInstance(activity).request(builder.build(), new HttpCallback<String>() {
            // Per-request state, filled by onSuccess or onError and read in onFinish.
            private Detail detail;
            private String error;

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // optInt gives 0 for a missing status, so only an explicit status of 1 counts
                    // as success. Otherwise the reply's msg becomes the error.
                    if (json.optInt("status") != 1) {
                        error = json.optString("msg");
                        return;
                    }
                    JSONObject d = json.getJSONObject("data");
                    detail = new Detail();
                    // optString yields "" for any missing field, so a Detail can hold empty
                    // strings but never null fields.
                    detail.serverId = d.optString("server_id");
                    detail.productName = d.optString("product_name");
                    detail.productContent = d.optString("product_content");
                    detail.price = d.optString("price");
                    detail.prizePrice = d.optString("prize_price");
                    detail.number = d.optString("number");
                } catch (Exception e) {
                    // Bad JSON, or a data field that is missing or not an object, reports the
                    // exception message.
                    error = e.getMessage();
                }
            }

            @Override
            public void onError(HttpError e) {
                error = e.getErrorMessage();
            }

            @Override
            public void onFinish() {
                // detail stays null on every failure path. The caller then gets onError with the
                // stored message, which may itself be null.
                if (detail != null) {
                    callback.onSuccess(detail);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    public static class Detail {
        public String serverId;
        public String productName;
        public String productContent;
        public String price;
        public String prizePrice;
        public String number;
    }

    public interface InfoInterface {
        void onSuccess(Detail productInfo);

        void onError(String msg);
    }
}
