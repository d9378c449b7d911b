/*
 * Builds order content to send to the server and handles the server's reply. buildOrder produces
 * the request body through buildWXOrderContent and OrderAsync. handleOrderResponse verifies and
 * decodes the reply, records the order through PayResultHelper, and passes the inner pay JSON to
 * WXPayHelper.pay. createApi wraps IWXAPI creation and app registration.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.ContentCodec;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMPayHandler;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayResultHelper;
import oms.mmc.pay.info.AppInfo;
import oms.mmc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtils {
	
	public static final String TAG = "d";

	/**
	 * Defaults to debug mode off and registers the app id right away.
	 */
	public static IWXAPI createApi(Context context, String appId) {
	    return createApi(context, appId, false,true);
	}

    public static IWXAPI createApi(Context context, String appId, boolean isDebug,boolean isAutoRegister) {
        String STR_ORDER_ID = "[WXPay] 微信支付App ID:" + appId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, isDebug);
        if(isAutoRegister){
            boolean registerResult = api.registerApp(appId);
            String STR_REGISTER_RESULT = "[WXPay] 把应用注册到微信结果:" + registerResult;
        }
        return api;
    }

    /**
     * Expects JSON with content and sign fields. A bad signature or an empty orderid reports
     * failure and returns, while parse or decode errors are thrown to the caller before any pay
     * call.
     */
    public static void handleOrderResponse(Activity activity, WXPayHelper helper,
                                           String contentJson, int price , boolean direct,
                                           List<MMCPayController.OnOrderCallBack> mCallBacks)
            throws JSONException, IOException {
		JSONObject parmJson = new JSONObject(contentJson);
		String contentWX = parmJson.getString("content");
		String mac = parmJson.getString("sign");
		
		// The signature is checked against the still-encoded content, before decoding.
		if (!MMPayHandler.verifySign(contentWX, mac)) {
			LogUtil.log((Object) TAG,"[WXPay] verify error!" + contentJson);
			helper.notifyFailure(null, null);
		  return;
		}
		
		contentWX = new String(ContentCodec.decode(contentWX), "UTF-8");
		
		String STR_ORDER_CONTENT = "[WXPay][Normal] 订单内容 ===> " + contentWX;
		
		JSONObject json = new JSONObject(contentWX);
		String orderid = json.getString("orderid");
		String orderJson = json.getString("wxcontent");
		if (TextUtils.isEmpty(orderid)) {
			helper.notifyFailure(null, null);
			return ;
		} else {
			Toast.makeText(activity, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();
		}

		String info = "存放微信支付的信息订单号:" + orderid;
		
		// The order is recorded before pay starts, so the record exists even when pay later fails.
		PayResultHelper.recordOrder(mCallBacks, orderid, price);
		
		// direct becomes pay's nonNeedSign, which selects the locally computed signature.
		helper.pay(activity, orderid, orderJson, direct);
		
	}

	/**
	 * 微信支付的订单内容
	 */
	public static String buildOrder(Activity activity, String username, String productid, String serverid,
									MMCPayController.ServiceContent serviceContent, String productName, String productContent,
									boolean isWxPayV3, String prizeid, String onLineOrderId, String orderPlatformid) {
		// Built with an empty orderid, notify URL and pf and a price of 0; serverid, prizeid and
		// the other ids are added afterwards by OrderAsync.putOrderFields.
		String order = buildWXOrderContent(activity, productid, username, "", serviceContent, productName, productContent,
				false, "", "", 0);
		try {
			JSONObject json = new JSONObject(order);
			json.put("wx_v3", isWxPayV3);
			return OrderAsync.putOrderFields(json, serverid, prizeid, onLineOrderId, orderPlatformid);
		} catch (JSONException e) {
			LogUtil.log(TAG, "[WXPay] buildOrder方法执行出错", e);
			// Callers get null when the extra fields cannot be added.
			return null;
		}
	}

	public static String buildWXOrderContent(Activity activity, String productid,
                                             String uid, String orderid,
                                             MMCPayController.ServiceContent servicecode, String productName,
                                             String productContent, boolean isQQOrder, String notifyUrl, String pf, int price) {
		
		String service = servicecode.toEncodedString();
		String devicetoken = AppInfo.getDeviceId(activity);
		String ip = AppInfo.getClientIp(activity);

		String paytype = "6";
		// paytype is "8" for QQ orders and "6" otherwise.
		if (isQQOrder) {
			paytype = "8";
		}

		String country = "CN";
		
		JSONObject json = OrderAsync.build("1", uid, orderid, service, ip, paytype, productid, devicetoken, country, notifyUrl, pf, price);
		try {
			json.put("wx_productname", productName);
			json.put("wx_productcontent", productContent);
		} catch (JSONException e) {
			// The order is still returned, without the product name and content, if adding them
			// fails.
			LogUtil.log(TAG, "[WXPay] getWXOrderContent方法执行出错", e);
		}
		return json.toString();
	}
	
}
