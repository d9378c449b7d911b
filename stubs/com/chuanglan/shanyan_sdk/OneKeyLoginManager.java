// Stand-in for the ShanYan one-click sign-in SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager), a
// carrier sign-in service that can't be had here. Init succeeds (1022) for a non-empty app id; the
// auth page never opens, since no carrier network can give the phone number: openLoginAuth reports
// 1023 to its listener. Results come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private ShanYanUIConfig authThemeConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        initialized = !TextUtils.isEmpty(appId);
        final int code = initialized ? 1022 : 1023;
        final String result = initialized ? "初始化成功" : "appId 为空";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(code, result);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        authThemeConfig = config;
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        final String result = initialized ? "无法取号：没有可用的运营商网络" : "未初始化";
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(1023, result);
            }
        });
    }

    /** Closes the auth page; none is ever open here. */
    public void finishAuthActivity() {
    }
}
