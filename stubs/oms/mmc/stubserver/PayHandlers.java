/*
 * Stand-in for the pay server behind oms.mmc.pay.PayConfig / OrderAsync (product info, orders,
 * WeChat order check, Google Play results, prizes), which can't be had here. Part of the server
 * stand-in: register it on the JDK HttpServer with register(server). Data lives in memory: the
 * products and prizes that the caller adds, and the orders that requests create. No channel can
 * pay here, so orders stay unpaid unless a Google Play result arrives for them.
 */
package oms.mmc.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class PayHandlers implements HttpHandler {

    static class Product {
        String serverId, name, content, price, number;
    }

    static class Prize {
        String prizeId, userId, productId, name, price;
        boolean used;
    }

    static class Order {
        String orderId, productId, serverId, payType, prizeId, price;
        boolean paid;
    }

    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Prize> prizes = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong(1000);

    public void register(HttpServer server) {
        server.createContext("/pay/", this);
    }

    public synchronized void addProduct(String productId, String serverId, String name, String content,
                                        String price, String number) {
        Product p = new Product();
        p.serverId = serverId;
        p.name = name;
        p.content = content;
        p.price = price;
        p.number = number;
        products.put(productId, p);
    }

    /** A prize (coupon) of a user for a product: the product's price with it is {@code price}. */
    public synchronized void addPrize(String prizeId, String userId, String productId, String name, String price) {
        Prize p = new Prize();
        p.prizeId = prizeId;
        p.userId = userId;
        p.productId = productId;
        p.name = name;
        p.price = price;
        prizes.put(prizeId, p);
    }

    public synchronized boolean isPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid;
    }

    public synchronized int orderCount() {
        return orders.size();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            Map<String, String> params = new Request(ex).params;
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), params);
            }
        } catch (Exception e) {
            reply = fail(String.valueOf(e.getMessage()));
        }
        if (reply == null) {
            StubServer.send(ex, 404, null, new byte[0]);
        } else {
            StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.close();
    }

    private JSONObject route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/pay/product/info":
            case "/pay/product/online":
                return productInfo(p);
            case "/pay/order/add":
                return addOrder(p);
            case "/pay/order/wx/check":
            case "/pay/order/wx/v3/check":
                Order o = orders.get(p.get("ordersn"));
                return o != null && o.paid ? ok() : fail("unpaid");
            case "/pay/order/gm/result":
                return gmResult(p);
            case "/pay/prize/list":
                return prizeList(p);
            case "/pay/prize/consume":
                Prize prize = prizes.get(p.get("prizeid"));
                if (prize == null || prize.used || !prize.userId.equals(p.get("userid"))) {
                    return fail("no such prize");
                }
                prize.used = true;
                return ok();
            default:
                return null;
        }
    }

    private JSONObject productInfo(Map<String, String> p) throws Exception {
        Product product = products.get(p.get("product_id"));
        if (product == null) {
            return fail("no such product");
        }
        JSONObject data = new JSONObject();
        data.put("server_id", product.serverId);
        data.put("product_name", product.name);
        data.put("product_content", product.content);
        data.put("price", product.price);
        data.put("number", product.number);
        Prize prize = usablePrize(p.get("prize_id"), p.get("product_id"));
        data.put("prize_price", prize == null ? "" : prize.price);
        return ok().put("data", data);
    }

    private Prize usablePrize(String prizeId, String productId) {
        Prize prize = prizeId == null ? null : prizes.get(prizeId);
        return prize != null && !prize.used && prize.productId.equals(productId) ? prize : null;
    }

    private JSONObject addOrder(Map<String, String> p) throws Exception {
        JSONObject req = new JSONObject(p.get("order"));
        String productId = req.optString("productid");
        Product product = products.get(productId);
        if (product == null) {
            return fail("no such product");
        }
        Order o = new Order();
        o.orderId = String.valueOf(orderSeq.incrementAndGet());
        o.productId = productId;
        o.serverId = req.optString("serverid", product.serverId);
        o.payType = req.optString("paytype");
        o.prizeId = req.optString("prizeid", null);
        Prize prize = usablePrize(o.prizeId, productId);
        o.price = prize == null ? product.price : prize.price;
        orders.put(o.orderId, o);

        JSONObject content = new JSONObject().put("orderid", o.orderId);
        String payload = "pay-" + o.orderId + "-" + UUID.randomUUID();
        switch (o.payType) {
            case "6":
            case "8":
                JSONObject wx = new JSONObject();
                wx.put("retcode", 0);
                wx.put("prepayid", payload);
                wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("package", "Sign=WXPay");
                // The sign is only the uppercase MD5 of the prepay id plus the nonce. WeChat Pay
                // signs the sorted request fields with the merchant key instead. The reply also
                // sends no appid or partnerid, which WeChat's PayReq needs.
                wx.put("sign", md5(payload + wx.getString("noncestr")).toUpperCase());
                content.put("wxcontent", wx.toString());
                break;
            case "3":
                content.put("tn", payload);
                break;
            default:
                // This holds only out_trade_no and total_fee, with no signature, unlike a real
                // Alipay order string, which is signed.
                content.put("alicontent", "out_trade_no=" + o.orderId + "&total_fee=" + o.price);
                break;
        }
        String encoded = Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("content", encoded).put("sign", md5(encoded)));
    }

    /** Google Play result: data is the purchase payload, which carries the order id. */
    private JSONObject gmResult(Map<String, String> p) {
        Order o = orders.get(p.get("data"));
        if (!"0".equals(p.get("retcode")) || o == null) {
            return fail("no such purchase");
        }
        o.paid = true;
        return ok();
    }

    private JSONObject prizeList(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (Prize prize : prizes.values()) {
            if (!prize.used && prize.userId.equals(p.get("userid")) && prize.productId.equals(p.get("product_id"))) {
                list.put(new JSONObject().put("prizeid", prize.prizeId).put("name", prize.name));
            }
        }
        return ok().put("data", list);
    }

    private static JSONObject ok() {
        try {
            return new JSONObject().put("status", 1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("status", 0).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x & 0xff));
        }
        return b.toString();
    }
}
