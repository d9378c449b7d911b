/*
 * Receives pay results from the WX SDK, passes them to the callback registered with
 * WXPayCallbackManager, and finishes without showing anything. onCreate and onNewIntent both hand
 * the intent to the IWXAPI, which answers by calling onResp with the result.
 */
package oms.mmc.pay.wxpay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseMMCActivity;

public class BaseWXPayEntryActivity extends BaseMMCActivity implements IWXAPIEventHandler {

    private OnWXPayEntryaCallBack callBack;
    protected IWXAPI api;

    protected void notifyPayCancel(String message) {
        if (callBack != null) {
            callBack.onPayCancel(message);
        }
    }

    protected void notifyPaySuccess(String message) {
        if (callBack != null) {
            callBack.onPaySuccessed(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme takes effect and no window is drawn.
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);

        // Read once per creation. It is null when no activity is bound or the bound one is
        // finishing, and then every notify method does nothing.
        callBack = WXPayCallbackManager.getInstance().getCallBack();

        api = WXPayUtils.createApi(this, WXPayConfig.resolveAppId(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // 5: response to a pay request
        if (resp.getType() == 5) {

            // Only codes 0, -2 and -1 reach a callback; any other code, or a response of another
            // type, just finishes the activity.
            if (resp.errCode == 0) {
                notifyPaySuccess(resp.errStr);
            } else if (resp.errCode == -2) {
                notifyPayCancel(resp.errStr);
            } else if (resp.errCode == -1) {
                notifyPayFailure(resp.errStr, String.valueOf(resp.errCode));
            }

            String result = "str:" + resp.errStr + "\nopenid:" + resp.openId + " \ntran:" + resp.transaction + "\ncode:" + resp.errCode;

        }

        // Called on both sides of finish so that no transition animation plays when leaving.
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(0, 0);
        }
        finish();
        if (Build.VERSION.SDK_INT >= 5) {
            overridePendingTransition(0, 0);
        }
    }

    protected void notifyPayFailure(String message, String error) {
        if (callBack != null) {
            callBack.onPayFailture(message, error);
        }
    }

}
