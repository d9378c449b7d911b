// Stand-in for the ShanYan one-click sign-in SDK (com.chuanglan.shanyan_sdk.OneKeyLoginManager), a
// carrier sign-in service that can't be had here. Init succeeds (1022) for a non-empty app id.
// openLoginAuth opens the stand-in auth page (view.AuthPageActivity, status 1000 to the open
// listener; 1023 when not initialised); a tap on its button reports 1000 with {"token": ...} to the
// login listener, and closing it with back reports 1011. Results come on the main thread.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.AuthPageActivity;

import java.util.Collections;
import java.util.Map;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private Context context;
    private ShanYanUIConfig authThemeConfig;
    private boolean finishOnLogin;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private Activity authPage;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.context = context.getApplicationContext();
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
        if (!initialized) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(1023, "未初始化");
                }
            });
            return;
        }
        this.finishOnLogin = isFinish;
        this.openListener = openListener;
        this.loginListener = loginListener;
        context.startActivity(new Intent(context, AuthPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Closes the auth page, if one is open. */
    public void finishAuthActivity() {
        if (authPage != null) {
            authPage.finish();
            authPage = null;
        }
    }

    // ---- called by the stand-in auth page

    public Map<String, Object> authPageValues() {
        return authThemeConfig == null ? Collections.<String, Object>emptyMap() : authThemeConfig.values;
    }

    public void onAuthPageShown(Activity page) {
        authPage = page;
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
        }
    }

    public void onAuthPageLogin(Activity page, String token) {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
        }
        if (finishOnLogin) {
            finishAuthActivity();
        }
    }

    public void onAuthPageCancel() {
        authPage = null;
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(1011, "用户取消");
        }
    }
}
