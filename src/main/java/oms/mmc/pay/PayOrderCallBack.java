/*
 * Continues a payment once OrderAsync has answered the add-order request made by startPay. It
 * drops the answer when the activity is finished, sends missing or zero-status orders to
 * PayResultHelper.handleMissingOrder and status 2 to handleOrderStatus, and otherwise starts the
 * channel chosen by the controller's static flow. GM and MM payments need their SDK initialised:
 * while the ready flag is false the payment is parked in the controller's single pendingTask slot,
 * to be run by the matching init callback.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.alipay.AlipayOrderBuilder;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.unionpay.UnionPayOrderBuilder;
import oms.mmc.pay.wxpay.WXPayUtils;
import oms.mmc.util.LogUtil;
import oms.mmc.util.MMCUtil;

/**
 * 订单创建完成的下一步
 * 
 */
class PayOrderCallBack implements MMCPayController.OnOrderCallBack{
	final MMCPayController controller;
	final Activity activity;
	final String orderContent;
	
	PayOrderCallBack(MMCPayController controller, Activity activity, String order){
		this.controller = controller;
		this.activity = activity;
		this.orderContent = order;
	}
	
	@Override
	public void callback(String orderId, int status) {
        if (MMCUtil.isActivityFinished(activity)) {
            return;
        }
        
        // Status 0 and an empty id both count as a missing order; this callback is passed along
        // with the original order content.
        if ((status == 0) || TextUtils.isEmpty(orderId)) {
        	PayResultHelper.handleMissingOrder(activity, orderContent, this, controller.orderAsync,controller);
        	return;
        }
        
        if (status == 2) {
			PayResultHelper.handleOrderStatus(orderId, status, controller.payParams.productid,controller.payParams.serverid, controller.payParams.serviceContent,controller.callbacks,controller);
        	return;
        }
        
        String TAG = MMCPayController.TAG;
        try {
			if (MMCPayController.flow == MMCPayController.MMCPayFlow.ALIPAY) {
				AlipayOrderBuilder.pay(activity,controller.alipayHandler,orderId,status,controller.callbacks);
        	} else if (MMCPayController.flow == MMCPayController.MMCPayFlow.WECHAT) {
        		WXPayUtils.handleOrderResponse(activity,controller.wxPayHandler, orderId, status ,controller.payParams.isWxPayV3,controller.callbacks);
        	} else if (MMCPayController.flow == MMCPayController.MMCPayFlow.UNIONPAY) {
        		UnionPayOrderBuilder.pay(activity, controller.unionPayHandler, orderId, status, controller.callbacks);
            } else if (MMCPayController.flow == MMCPayController.MMCPayFlow.GMPAY) {
            	// For GM and MM the server id is turned into order info first; an empty result
            	// fails with the params' details but a null order.
            	String order = PayResultHelper.getOrderInfo(orderId);
        		if (TextUtils.isEmpty(order)) {
        			controller.notifyPayFailure(null, controller.payParams.productid, controller.payParams.serverid, controller.payParams.serviceContent, null);
                    return;
        		}
        		
            	GooglePayExtra extra = new GooglePayExtra(controller.payParams.productid, controller.payParams.serverid, order, controller.payParams.serviceContent);
            	if(controller.gmReady){
            		// A ready SDK clears any older parked task, so the init callback cannot start
            		// it as a second payment later.
            		controller.pendingTask = null;
            		controller.payWithGMPay(activity, controller.gmPayManager, status, controller.payParams.serverid, extra);
            	}else{
            		Toast.makeText(activity, R.string.com_velviria_pay_init, Toast.LENGTH_LONG).show();
	            	// Key 5 must match the check in onGMInitFinish, and this replaces any task
	            	// already parked.
	            	controller.pendingTask = new PendingGmPayTask(this, "5", status, extra);
            	}
            } else if (MMCPayController.flow == MMCPayController.MMCPayFlow.MMPAY){
            	String order = PayResultHelper.getOrderInfo(orderId);
        		if (TextUtils.isEmpty(order)) {
        			controller.notifyPayFailure(null, controller.payParams.productid, controller.payParams.serverid, controller.payParams.serviceContent, null);
                    return;
        		}
        		
            	if(controller.mmReady){
            		controller.pendingTask = null;
            		controller.payWithMMPay(activity,controller.mmPayHandler,order,status,controller.payParams.mmAppCode);
	            	
            	}else{
            		Toast.makeText(activity, R.string.com_velviria_pay_init, Toast.LENGTH_LONG).show();
            		// Key 3 must match the check in onInitFinish, which runs the task one second
            		// after the init report.
            		controller.pendingTask = new PendingMMPayTask(this, "3", order, status);
            	}
            }
		} catch (Exception e) {
			// Any exception from the channel code is logged and reported as a failure instead of
			// propagating to OrderAsync.
			LogUtil.error(TAG, "[PAY] pay方法执行出错", e);
			e.printStackTrace();
			controller.notifyPayFailure(null, controller.payParams.productid, controller.payParams.serverid, controller.payParams.serviceContent, null);
		}
	}
}
