/*
 * Holds the product, server, order text and service content carried with a Google payment, and
 * rebuilds them from their encoded form. parse is the only way in from that form. Its null result
 * tells callers that the text was not such an extra.
 */
package oms.mmc.pay.gmpay;

import org.json.JSONObject;

import oms.mmc.pay.ContentCodec;
import oms.mmc.pay.MMCPayController;

/**
 * 谷歌支付的附加信息：订单号和商品
 */
public class GooglePayExtra {
    private final String productId;
    private final String serverId;
    private final String order;
    private final MMCPayController.ServiceContent serviceContent;

    public GooglePayExtra(String productId, String serverId, String order, MMCPayController.ServiceContent serviceContent) {
        this.productId = productId;
        this.serverId = serverId;
        this.order = order;
        this.serviceContent = serviceContent;
    }

    public String getOrder() {
        return order;
    }

    public String getProductId() {
        return productId;
    }

    public String getServerId() {
        return serverId;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }

    /**
     * 解析编码后的附加信息{productid, serverid, order, service}，不是编码后的附加信息时返回null
     */
    public static GooglePayExtra parse(String encoded) {
        try {
            // The text is decoded with ContentCodec and read as UTF-8 JSON; any failure in
            // decoding or parsing lands in the catch and yields null.
            JSONObject json = new JSONObject(new String(ContentCodec.decode(encoded), "UTF-8"));
            String service = json.optString("service", null);
            // Only "order" is required. A missing productid, serverid or service becomes null
            // rather than an error.
            return new GooglePayExtra(json.optString("productid", null), json.optString("serverid", null),
                    json.getString("order"), service == null ? null : MMCPayController.ServiceContent.parse(service));
        } catch (Exception e) {
            return null;
        }
    }
}
