/*
 * Entry point for third-party login. Facebook and Google are handed to their singleton helpers,
 * each called as init then login. QQ, Weibo and WeChat go through ShareSDK, with this object as
 * the platform action listener. For ShareSDK, onComplete, onError and onCancel each end by giving
 * the stored listener a ThirdUserInFo built from the platform database, or null. Each login method
 * stores the context used for failure toasts. Each ShareSDK login first drops any existing
 * authorisation so the user authorises again.
 */
package com.velviria.linghit.login.helper;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velviria.core.share.ShareInit;
import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.ToastHelper;
import com.velviria.linghit.login.http.ThirdUserInFo;

import java.util.HashMap;

public class ThirdLoginHelper implements PlatformActionListener {

    /**
     * The last context passed to a login method; the failure handlers toast and remove the account
     * only when it is set.
     */
    private Context context;

    /**
     * Set only by loginWithShareSdk; the Facebook and Google paths give their listener straight to
     * their own helpers.
     */
    private IThirdLoginListener listener;


    /**
     * context must be an Activity because it is cast for login. init runs first so the
     * CallbackManager exists before the login result arrives.
     */
    public void loginWithFacebook(Context context, IThirdLoginListener listener) {
        this.context = context;
        // 初始化 facebook
        FacebookLoginHelper.getInstance().init(context, listener);
        // facebook 登录
        FacebookLoginHelper.getInstance().login((Activity) context);
    }


    /**
     * Same order as Facebook: init stores the listener and builds the client, and login does
     * nothing without that client.
     */
    public void loginWithGoogle(Context context, IThirdLoginListener listener) {
        this.context = context;
        // 初始化 Google
        GoogleLoginHelper.getInstance().init(context, listener);
        // Google 登录
        GoogleLoginHelper.getInstance().login((Activity) context);
    }


    public void loginWithQq(Context context, IThirdLoginListener listener) {
        this.context = context;
        loginWithShareSdk(context, QQ.NAME, listener);
    }


    public void loginWithWeibo(Context context, IThirdLoginListener listener) {
        this.context = context;
        loginWithShareSdk(context, SinaWeibo.NAME, listener);
    }


    public void loginWithWechat(Context context, IThirdLoginListener listener) {
        this.context = context;
        loginWithShareSdk(context, Wechat.NAME, listener);
    }


    /**
     * A cancelled login shows a toast, removes the authorisation, then reports null.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        // 取消授权
        if (context != null) {
            ToastHelper.getInstance().showToast(context, R.string.linghit_login_hint_third_cancel);
            // 取消 ShareSDK 授权
            platform.removeAccount(true);
        }

        if (this.listener != null) {
            this.listener.loginComplete(null);
        }

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 授权成功
        ThirdUserInFo userInfo = buildUserInfo(platform, hashMap);
        if (userInfo != null) {
            if (this.listener != null) {
                this.listener.loginComplete(userInfo);
            }

        } else {
            if (context != null) {
                ToastHelper.getInstance().showToast(context, R.string.linghit_login_hint_third_error);
                // 取消 ShareSDK 授权
                platform.removeAccount(true);
            }
            if (this.listener != null) {
                this.listener.loginComplete(null);
            }
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // 授权出错
        if (context != null) {
            ToastHelper.getInstance().showToast(context, R.string.linghit_login_hint_third_error);
            // 取消 ShareSDK 授权
            platform.removeAccount(true);
        }
        if (this.listener != null) {
            this.listener.loginComplete(null);
        }

    }

    // 登录
    protected void loginWithShareSdk(Context context, String shareSdkAppText, IThirdLoginListener listener) {
        // Stored before the platform is touched, so that callbacks from this request find the
        // listener.
        this.listener = listener;
        // 初始化 ShareSDK
        ShareInit.init(context);
        // 获取 Platform 对象
        Platform mPlatform = ShareSDK.getPlatform(shareSdkAppText);

        // A still-valid authorisation is removed so that showUser goes through authorisation again
        // instead of reusing the cached one.
        if (mPlatform.isAuthValid()) {
            // 已授权，取消 ShareSDK 授权
            mPlatform.removeAccount(true);

        }
        // 授权
        mPlatform.SSOSetting(false);
        // The listener must be in place before showUser, whose outcome arrives in onComplete,
        // onError or onCancel.
        mPlatform.setPlatformActionListener(this);
        // 获取 openid 等登录用户信息
        mPlatform.showUser(null);

    }


    /**
     * 封装成登录对象
     *
     * @param platform
     * @param hashMap
     * @return
     */
    private ThirdUserInFo buildUserInfo(Platform platform, HashMap<String, Object> hashMap) {

        PlatformDb db = platform.getDb();

        String access_token = db.getToken();
        String openId = db.getUserId();
        String userName = db.getUserName();
        String userGender = db.getUserGender();
        String headIcon = db.getUserIcon();

        ThirdUserInFo inFo = new ThirdUserInFo();

        // Any other platform name leaves the platform code at its default.
        if (platform.getName().equals(Wechat.NAME)) {
            //第三方平台，1:微信；2：qq；3：新浪微博
            inFo.setPlatform(1);
        } else if (platform.getName().equals(QQ.NAME)) {
            inFo.setPlatform(2);
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            inFo.setPlatform(3);
        }


        // 获取第三方 token
        inFo.setToken(access_token);
        inFo.setOpenid(openId);
        inFo.setNickName(userName);

        // Only "m" maps to "1"; every other value, including null, becomes "0".
        String gender = "m".equals(userGender) ? "1" : "0";
        inFo.setGender(gender);
        inFo.setAvatar(headIcon);


        // unionid is copied only when the map has that key; all other fields come from PlatformDb.
        if (hashMap.containsKey("unionid")) {
            String unionid = (String) hashMap.get("unionid");

            inFo.setUnionid(unionid);
        }

        return inFo;
    }


    public interface IThirdLoginListener {
        /**
         * Every provider path here passes null for a cancelled or failed login.
         */
        void loginComplete(ThirdUserInFo thirdUserInFo);
    }


}
