/*
 * Parks a GM payment until the SDK reports it is initialised, then run calls payWithGMPay. The
 * activity and manager come through the PayOrderCallBack, and serverid is read from payParams when
 * run executes, not when queued.
 */
package oms.mmc.pay;

import oms.mmc.pay.gmpay.GooglePayExtra;

/**
 * 谷歌支付待定任务
 * 主要是在跳转支付的时候，GM尚未初始化完成, 在GM可以使用的情况下就是用这个
 * 
 */
class PendingGmPayTask extends MMCPayController.PendingPayTask{
	final PayOrderCallBack payOrderCallBack;
	final int status;
	final GooglePayExtra extra;
	
	PendingGmPayTask(PayOrderCallBack payOrderCallBack, String key, int status, GooglePayExtra extra) {
		payOrderCallBack.controller.super(key);
		this.payOrderCallBack = payOrderCallBack;
		this.status = status;
		this.extra = extra;
	}

	@Override
	public void run() {
		payOrderCallBack.controller.payWithGMPay(payOrderCallBack.activity, payOrderCallBack.controller.gmPayManager, status, payOrderCallBack.controller.payParams.serverid, extra);
	}
}
