package oms.mmc.constellationcommunity.wxapi;

import oms.mmc.pay.wxpay.BaseWXPayEntryActivity;

/**
 * 微信支付结果的入口，微信按 应用包名.wxapi.WXPayEntryActivity 查找
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
