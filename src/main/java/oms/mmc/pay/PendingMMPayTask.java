/*
 * Holds an MM payment's order info and status until onInitFinish runs it one second later; run
 * reads the handler and mmAppCode from the controller at that moment, not when queued.
 */
package oms.mmc.pay;

/**
 * 奶昔待定任务
 *
 *
 */
class PendingMMPayTask extends MMCPayController.PendingPayTask{
	final PayOrderCallBack payOrderCallBack;
	final String orderInfo;
	final int status;

	PendingMMPayTask(PayOrderCallBack payOrderCallBack, String key, String orderInfo, int status) {
		payOrderCallBack.controller.super(key);
		this.payOrderCallBack = payOrderCallBack;
		this.orderInfo = orderInfo;
		this.status = status;
	}

	@Override
	public void run() {
		payOrderCallBack.controller.payWithMMPay(payOrderCallBack.activity,payOrderCallBack.controller.mmPayHandler,orderInfo,status,payOrderCallBack.controller.payParams.mmAppCode);
	}
}
