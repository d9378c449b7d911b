/*
 * Drives a payment from order creation to the result handed to the caller. pay stores the
 * PayIntentParams, and startPay builds an order string for the channel chosen by the static flow
 * and gives it to OrderAsync.addOrder with a PayOrderCallBack, which later starts the channel SDK
 * through the handlers held here. Every SDK reports back through the single PayListener, which
 * maps the outcome to notifyPaySuccess, notifyPayFailure or notifyPayCancel; these post to the
 * main looper, so OnOrderResult runs on the main thread. PayOrderCallBack reads the handler fields
 * directly, so the matching get method has to have run first.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import oms.mmc.pay.alipay.AlipayHandler;
import oms.mmc.pay.alipay.AlipayOrderBuilder;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.gmpay.GMPayOrderBuilder;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.mmpay.MMPayHandler;
import oms.mmc.pay.mmpay.MMPayOrderBuilder;
import oms.mmc.pay.unionpay.UnionPayHandler;
import oms.mmc.pay.unionpay.UnionPayOrderBuilder;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.pay.wxpay.WXPayUtils;
import oms.mmc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付控制器的的实现
 */
public class MMCPayController {
	public static final String TAG = MMCPayController.class.getSimpleName();
    private Context context;
    private OnOrderResult resultListener;
    private PayListener payListener;//支付结果监听器
	/**
	 * Static, so one value is shared by every controller; it selects the builder in startPay, the
	 * channel in PayOrderCallBack and the routing in onActivityResult, and NONE makes pay do
	 * nothing.
	 */
	public static MMCPayFlow flow = MMCPayFlow.NONE;
    OrderAsync orderAsync;
    /** 微信支付相关的操作 */
    WXPayHelper wxPayHandler;
    /**支付宝支付相关的操作*/
    AlipayHandler alipayHandler;
    /** GMPAY支付相关的操作 */
    GMPayManagerV3 gmPayManager;
    /** 奶昔支付 */
    MMPayHandler mmPayHandler;
    /** 银联支付*/
    UnionPayHandler unionPayHandler;

    private Handler handler;
    List<OnOrderCallBack> callbacks = new ArrayList<OnOrderCallBack>();//订单回调的列表
    PayIntentParams payParams;
	/**
	 * Only one task is held: PayOrderCallBack overwrites it for each order whose SDK is not ready
	 * and clears it when the SDK is ready, and PayListener runs and drops it when the init
	 * callback with the matching key arrives.
	 */
	PendingPayTask pendingTask;//等待支付SDK初始化完成后执行的支付任务
	
	/**
	 * Set to true by the init callbacks in PayListener and never reset here; PayOrderCallBack pays
	 * at once when the flag is true and otherwise parks a PendingPayTask.
	 */
	boolean gmReady = false;
	boolean mmReady = false;
    
    public MMCPayController(Context context,OnOrderResult resultListener){
    	this.context = context;
    	this.resultListener=resultListener;
    	this.payListener = new PayListener();
        this.orderAsync = OrderAsync.getInstance(this.context);
        // Bound to the main looper, so posted results reach the listener on the UI thread whatever
        // thread the SDK calls back on.
        this.handler = new Handler(Looper.getMainLooper());
        // Registered in the constructor, so every controller copies order ids passed to its
        // callbacks into the current payParams, which the success, failure and cancel reports
        // later read.
        addOrderCallBack(new OnOrderCallBack() {
			@Override
			public void callback(String orderId, int status) {
				if (payParams != null) {
					payParams.orderId = orderId;
				}
			}
		});
    }
    
    /**
     * 返回微信操作的回调help类
     */
    public WXPayHelper getWxPayHandler(Activity activity) {
    	// Created once; later calls return the first instance with its first Activity and ignore
    	// the argument. The other lazy getters behave the same way.
    	if (wxPayHandler == null) {
			wxPayHandler = new WXPayHelper(activity, payListener);
		}
		return wxPayHandler;
	}

    /**
     * 银联支付相关操作的回调
     */
	public UnionPayHandler getUnionPayHandler(Activity activity) {
		if (unionPayHandler == null) {
			unionPayHandler = new UnionPayHandler(activity, payListener);
		}
		return unionPayHandler;
	}

	/**
	 * 添加订单的回调
	 */
    public void addOrderCallBack(OnOrderCallBack callBack){
    	// Null callbacks are ignored; duplicates are not filtered.
    	if(callBack!=null){
    		this.callbacks.add(callBack);
    	}
    }
    
    /**
     * 支付成功回调
     */
    public void notifyPaySuccess(final String orderInfo,final String productId,final String serverId,final ServiceContent serviceContent) {
    	// OnOrderResult2 listeners also receive the order info, plain OnOrderResult listeners only
    	// product, server and content; a null listener drops the result silently.
    	post(new Runnable() {
			@Override
			public void run() {
				if(resultListener==null)return ;
				if (resultListener instanceof OnOrderResult2) {
					((OnOrderResult2 )resultListener).onPaySuccessed(orderInfo, productId, serverId, serviceContent);
				} else {
					resultListener.onPaySuccessed(productId, serverId, serviceContent);
				}
			}
        });
    }

    /**
     * 支付失败回调
     */
    public void notifyPayFailure(final String orderInfo,final String productId,final String serverId,final ServiceContent serviceContent,String errorCode) {
        post(new Runnable() {
			@Override
			public void run() {
				if(resultListener==null)return ;
				if (resultListener instanceof OnOrderResult2) {
					((OnOrderResult2 )resultListener).onPayFailture(orderInfo, productId, serverId, serviceContent);
				} else {
					resultListener.onPayFailture(productId, serverId, serviceContent);
				}
			}
        });
    }

    /**
     * 支付取消时候的回调
     */
    public void notifyPayCancel(final String orderInfo,final String productId,final String serverId,final ServiceContent serviceContent) {
        post(new Runnable() {
			@Override
			public void run() {
				if(resultListener==null)return ;
				if (resultListener instanceof OnOrderResult2) {
					((OnOrderResult2 )resultListener).onPayCancel(orderInfo, productId, serverId, serviceContent);
				} else {
					resultListener.onPayCancel(productId, serverId, serviceContent);
				}
			}
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the SDK matching the current static flow, and each handler gets the
        // call only once it has been created.
        if (gmPayManager != null && flow==MMCPayFlow.GMPAY) {
            gmPayManager.onActivityResult(requestCode, resultCode, data);
        }
        if (unionPayHandler != null && flow==MMCPayFlow.UNIONPAY) {
			unionPayHandler.onActivityResult(requestCode, resultCode, data);
		}
    }

    public void release(){
    	if(wxPayHandler!=null){
    		wxPayHandler.clearCallback();
    	}
        if (gmPayManager != null)
        	gmPayManager.dispose();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
    
    /**
     * 开始支付操作
     */
    private void startPay(Activity activity) {
        String order = null;
        
    	// Each builder takes a different subset of payParams; the MMPAY builder gets no
    	// onLineOrderId or orderPlatformid.
    	if (flow == MMCPayFlow.ALIPAY) {
    		order = AlipayOrderBuilder.buildOrder(activity, payParams.username,
					payParams.productid, payParams.serverid,payParams.serviceContent, payParams.productName,
					payParams.productContent, payParams.prizeid, payParams.onLineOrderId,payParams.orderPlatformid);
		} else if (flow == MMCPayFlow.WECHAT) {
           order = WXPayUtils.buildOrder(activity, payParams.username,payParams.productid,payParams.serverid,payParams.serviceContent,payParams.productName,payParams.productContent,payParams.isWxPayV3,
                   payParams.prizeid,payParams.onLineOrderId,payParams.orderPlatformid);
        } else if (flow == MMCPayFlow.UNIONPAY) {
			order = UnionPayOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.prizeid, payParams.onLineOrderId,payParams.orderPlatformid);
		}else if (flow == MMCPayFlow.GMPAY) {
			order = GMPayOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.prizeid, payParams.onLineOrderId,payParams.orderPlatformid);
		} else if (flow == MMCPayFlow.MMPAY) {
            order = MMPayOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.prizeid);
        }

        // An empty order from the builder ends the payment at once with all-null details, so the
        // caller still receives a failure callback.
        if (TextUtils.isEmpty(order)) {
            notifyPayFailure(null, null, null, null, null);
            return;
        }
        
        
        String format = "[PAY] [Order] [Add] 支付第一步请求添加订单时候开发者生成的ServiceContent内容:\n%s";
        String serviceContentStr = String.format(format, payParams.serviceContent.getContent());
        
        // PayOrderCallBack receives the server order id and status and continues the payment for
        // the same activity and order string.
        orderAsync.addOrder(activity, order, new PayOrderCallBack(this,activity,order));
    }
    
    public AlipayHandler getAlipayHandler(Activity activity) {
    	if (alipayHandler == null) {
    		alipayHandler = new AlipayHandler(activity, payListener);
    	}
    	return alipayHandler;
    }
    
    public GMPayManagerV3 getGMPayManager(Activity activity,String[] keys,String [] types,String[] labels){
    	return getGMPayManagerWithPromo(activity, keys, types, labels, null);
    }
    
    public GMPayManagerV3 getGMPayManagerWithPromo(Activity activity,String[] keys,String [] types,String[] labels,GMPayManagerV3.GMPromoCode promo){
    	// Keys, types, labels and promo only take effect on the first call; init starts right
    	// after construction and readiness arrives later through onGMInitFinish.
    	if (gmPayManager == null) {
    		gmPayManager = new GMPayManagerV3(activity, keys, types, labels, payListener,promo);
        	gmPayManager.init();
		}
    	return gmPayManager;
    }
	/**
	 * 根据flow类型来实现不同的支付
	 */
	public void pay(Activity activity, PayIntentParams params){
		// Without a flow nothing happens and no callback fires; payParams keeps any value from an
		// earlier call.
		if (flow == MMCPayFlow.NONE) {
			return;
		}
		this.payParams = params;
		startPay(activity);
	}
	
	/**
	 * 通知订单回调后调起谷歌支付
	 */
	void payWithGMPay(Activity activity,GMPayManagerV3 payManager,int type,String serverId,GooglePayExtra extra){
		PayResultHelper.notifyCallbacks(callbacks, extra.getOrder(), type);
		// nextInt(100) yields 0 to 99 and the constant adds 868, so the request code falls in 868
		// to 967; a draw of 42 gives 910.
		int requestCode= new Random().nextInt(100)+100*8+68;
		// The order from GooglePayExtra is passed both as the order and as the extra info.
		payManager.pay(activity, serverId,requestCode, extra.getOrder(), extra.getOrder());
	}
	
	void payWithMMPay(final Activity activity,MMPayHandler payManager,String orderInfo,int type,String vmAppCode){
		PayResultHelper.notifyCallbacks(callbacks, orderInfo, type);
		payManager.pay(activity, orderInfo, vmAppCode, payListener);
	}
	
	/**
	 * Carries a version number and developer content through parcels and through an encoded
	 * string; writeToParcel and the Parcel constructor must keep the same order, int then string.
	 */
	public static class ServiceContent implements Parcelable{
		private int version = 0;
		private String content;
		public ServiceContent(int version,String content){
			this.version = version;
			this.content = content;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(version);
			dest.writeString(content);
		}
		
		protected ServiceContent(Parcel source){
			this.version = source.readInt();
			this.content = source.readString();
		}
		
		/**
		 * 获取内容的json字符串编码后的格式
		 */
		public String toEncodedString(){
			JSONObject obj = new JSONObject();
			try {
				obj.put("version", version);
				obj.put("content", content);
			} catch (JSONException e) {
				LogUtil.error(TAG, "getContentString执行出错", e);
			}
			// The JSON holds the keys version and content, which parse reads back after
			// ContentCodec.decode; a JSONException only logs, leaving a partly filled object to
			// encode.
			return ContentCodec.encode(obj.toString());
		}
		
		public String getContent(){
			return this.content;
		}
		
		/**
		 * 解析 toEncodedString 的结果
		 * @param encoded String
		 * @return ServiceContent
		 */
		public static ServiceContent parse(String encoded) {
	        try {
	       	 	byte[] encodedByte = ContentCodec.decode(encoded);
	    		String json = new String(encodedByte, "UTF-8");
	    		JSONObject obj = new JSONObject(json);
	    		int version = obj.getInt("version");
	    		String content = obj.getString("content");
	    		return new ServiceContent(version, content);
			} catch (Exception e) {
				LogUtil.error(TAG, "parseServiceContent执行出错", e);
			}

			return null;
		}
		
		public static final Parcelable.Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {

			@Override
			public ServiceContent createFromParcel(Parcel source) {
				return new ServiceContent(source);
			}

			@Override
			public ServiceContent[] newArray(int size) {
				return new ServiceContent[size];
			}
			
		};
	}

	/**
	 * 支付结果回调
	 */
	public static interface OnOrderResult{
		/**
		 * 支付成功回调
		 */
		void onPaySuccessed(String productId, String serverId, ServiceContent serviceContent);
		
		/**
		 * 支付失败回调
		 */
		void onPayFailture(String productId, String serverId, ServiceContent serviceContent);
		
		/**
		 * 支付取消回调
		 */
		void onPayCancel(String productId, String serverId, ServiceContent serviceContent);
	}
	
	/**
	 * 回调中增加了支付订单
	 */
	public static interface OnOrderResult2 extends OnOrderResult{
		/**
		 * 支付成功回调
		 * @param orderInfo 支付的订单
		 */
		void onPaySuccessed(String orderInfo,String productId, String serverId, ServiceContent serviceContent);
		
		/**
		 * 支付失败回调
		 * @param orderInfo 支付的订单
		 */
		void onPayFailture(String orderInfo,String productId, String serverId, ServiceContent serviceContent);
		
		/**
		 * 支付取消回调
		 * @param orderInfo 支付的订单
		 */
		void onPayCancel(String orderInfo,String productId, String serverId, ServiceContent serviceContent);
	}
	
	/**
	 * 订单回调
	 */
	public static interface OnOrderCallBack{
		void callback(String orderId, int status);
	}
	
	public static enum MMCPayFlow{
		ALIPAY,WECHAT,UNIONPAY,GMPAY,MMPAY,NONE
	}
	
	/**
	 * 等待支付SDK初始化完成后执行的支付任务，按key匹配
	 */
	abstract class PendingPayTask implements Runnable{
		String key;
		public PendingPayTask(String key){
			this.key = key;
		}
		
		public boolean matchesKey(String key){
			// A task with an empty key never matches, so the init callbacks can never run it.
			if (TextUtils.isEmpty(this.key)) {
				return false;
			}
			
			return this.key.equals(key);
		}
		
		public void runDelayed(long delayMillis){
			// Handler() binds to the looper of the calling thread, which therefore needs one;
			// onInitFinish delays the task by 1000 ms this way.
			Handler handler = new Handler();
			handler.postDelayed(this, delayMillis);
		}
	}
	
	private class PayListener implements OnMMCPayListener{
		
		@Override
		public void onInitFinished() {
			
		}
		
		@Override
		public void onInitFinish(String key) {
			// The key argument is ignored; only a task keyed 3 is run, one second later, and the
			// slot is cleared right away so it runs once.
			if (mmPayHandler != null) {
				mmReady = true;
				if (pendingTask != null && pendingTask.matchesKey("3")) {
					pendingTask.runDelayed(1000);
					pendingTask = null;
				}
			}
		}
		
		@Override
		public void onGMInitFinish(){
			if(gmPayManager!=null){
				gmReady = true;
				// Unlike the MM path, a task keyed 5 runs synchronously on the init callback's
				// thread.
				if(pendingTask!=null&&pendingTask.matchesKey("5")){
					pendingTask.run();
					pendingTask = null;
				}
			}
		}
		 
		@Override
		public void onBillingFinish(String version,HashMap<String, Object> info) {
		}
		
		@Override
		public void onQueryFinish(String version,HashMap<String, Object> info) {
		}
		
		@Override
		public void onUnsubscribeFinish(String key) {
		}
		
		@Override
		public void onGMPaySuccessed(String orderInfo, int retcode, String data, String sign) {
			// Without params the GM result is still sent and success reported from the order info.
			// With an onLineOrderId success waits for the send, and isSend false turns it into
			// failure code 50000; otherwise the send is not awaited and success is immediate.
			if (payParams == null) {
				orderAsync.sendGmResult(retcode, data, sign, null, null);
				onPaySuccessed(orderInfo);
			} else if(!TextUtils.isEmpty(payParams.onLineOrderId)){
				orderAsync.sendGmResult(retcode, data, sign, null, new OrderAsync.OnGmResultListener() {
					
					@Override
					public void sendResultSuccess(boolean isSend) {
						//有onLineOrderId时，如果结果发送失败，则走onPayFailture。
						if(isSend){
							onPaySuccessed(orderInfo);
						}else{
							onPayFailture(orderInfo, "50000");
						}
					}
				});
			}else{
				orderAsync.sendGmResult(retcode, data, sign, null, null);
				onPaySuccessed(orderInfo);
			}
		}
		
		@Override
		public void onPaySuccessed(String orderInfo) {
			// Without params the order info must parse as GooglePayExtra to recover product,
			// server and content; empty or unparsable info produces no callback at all.
			if (payParams == null) {
				if (!TextUtils.isEmpty(orderInfo)) {
					GooglePayExtra extra = GooglePayExtra.parse(orderInfo);
					if (extra != null) {
						notifyPaySuccess(extra.getOrder(), extra.getProductId(), extra.getServerId(), extra.getServiceContent());
					}
				}
				return;
			} else {
				// An order id already stored by the constructor callback wins; otherwise the raw
				// info is used, replaced by the parsed extra's order when it parses.
				String order = payParams.orderId;
				if (TextUtils.isEmpty(order)) {
					order = orderInfo;
					GooglePayExtra extra = GooglePayExtra.parse(orderInfo);
					if (extra != null) {
						order = extra.getOrder();
					}
				}
				notifyPaySuccess(order, payParams.productid, payParams.serverid, payParams.serviceContent);
			}
		}
		
		@Override
		public void onPayFailture(String orderInfo ,String code) {
			// Failure and cancel without params always notify, falling back to the raw order info
			// or all nulls when nothing parses; the error code is passed only when params exist.
			if (payParams == null) {
				if (TextUtils.isEmpty(orderInfo)) {
					notifyPayFailure(null, null, null, null, null);
				} else {
					GooglePayExtra extra = GooglePayExtra.parse(orderInfo);
					if (extra == null) {
						notifyPayFailure(orderInfo, null, null, null, null);
					} else {
						notifyPayFailure(extra.getOrder(), extra.getProductId(), extra.getServerId(), extra.getServiceContent(), null);
					}
				}
			} else {
				notifyPayFailure(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent,code);
			}
		}
		
		@Override
		public void onPayCancel(String orderInfo) {
			if (payParams == null) {
				if (TextUtils.isEmpty(orderInfo)) {
					notifyPayCancel(null, null, null, null);
				} else {
					GooglePayExtra extra = GooglePayExtra.parse(orderInfo);
					if (extra == null) {
						notifyPayCancel(orderInfo, null, null, null);
					} else {
						notifyPayCancel(extra.getOrder(), extra.getProductId(), extra.getServerId(), extra.getServiceContent());
					}
				}
			} else {
				notifyPayCancel(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
			}
		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onAfterApply() {

		}
	}
}
