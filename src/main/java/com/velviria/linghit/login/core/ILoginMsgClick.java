/*
 * Contract a host app implements to plug into the login module. It supplies identity values (app
 * id, account name, channel, app name), other apps' package names, which third-party logins to
 * offer, a hook for each screen the module can open, and token refresh. An instance is installed
 * with LoginMsgHandler.setMsgClick and read back through getMsgClick; BaseLoginFragment uses it
 * for the channel sent with a login.
 */
package com.velviria.linghit.login.core;

import android.app.Activity;
import android.content.Context;

/**
 * LoginMsgHandler holds no implementation until setMsgClick runs, so callers of getMsgClick, such
 * as BaseLoginFragment and the refreshToken replies, check for null first.
 */
public interface ILoginMsgClick {
    /**
     * 应用ID
     */
    String getAppid();

    /**
     * 应用账户名称
     */
    String getAppAccount(Context context, boolean isMain);


    /**
     * 应用名称
     */
    String getAppName(Context context);

    /**
     * 渠道
     */
    String getChannel();

    /**
     * 获取其他应用的名称和包名
     */
    androidx.collection.ArrayMap<String, String> getOtherPackages(Context context);


    /**
     * 老用户的用户信息
     */
    String getOldUserInfo(Context context);

    /**
     * 是否开通QQ登录
     */
    boolean enableQQLogin(Context context);

    /**
     * 是否开通微博登录
     */
    boolean enableWeiboLogin(Context context);

    /**
     * 是否开通WX登录
     */
    boolean enableWXLogin(Context context);

    /**
     * 是否开启FB登录
     */
    boolean enableFacebookLogin(Context context);

    /**
     * 是否开通google登录
     */
    boolean enableGoogleLogin(Context context);

    /**
     * DefaultLoginMsgClick returns false here.
     */
    boolean isGm();

    /**
     * 跳转到裁剪页
     */
    void goCropHeadImg(Activity context, String croptempuri, int requestCode);

    /**
     * 跳过去客服页面
     */
    void goKeFu(Context context);

    /**
     * 进行登录页面
     */
    void goLogin(Context context);

    /**
     * 注册页面
     */
    void goRegist(Context context);

    /**
     * 忘记密码页面
     */
    void goForgot(Context context);

    /**
     * 使用邮箱找回密码
     */
    void goEmailForgot(Context context);

    /**
     * 隐私协议
     */
    void goPrivacy(Context context);

    /**
     * 跳转修改页面
     */
    void goModified(Context context);

    /**
     * 重新登录
     */
    void goRelogin(Context context);

    /**
     * 打开老用户登录
     */
    void goOldLogin(Context context);

    /**
     * 进行app首页
     */
    void goAppMain(Context context);

    /**
     * 进入profile
     */
    void goProfile(Context context, boolean justUpdateData);

    /**
     * 进入用户中心
     */
    void goUserCenter(Context context);

    /**
     * 进入订单页面
     */
    void goUserOrder(Context context);

    /**
     * 点击跳过
     *
     * @param mActivity Activity
     */
    void clickSkip(Activity mActivity);

    /**
     * 更新token
     */
    void refreshToken(Context context, String userId, String appAccount);

    /**
     * 更新token，带回调，不同于无回调的接口，有回调的接口，如果token更新失败，则不会要求重新登录
     */
    void refreshToken(Context context, String userId, String appAccount, LoginMsgHandler.IRefresh callback);

    /**
     * 进入绑定邮箱页
     */
    void goBindEmail(Activity activity);

    /**
     * 进入修改手机号页面
     */
    void goPhoneModified(Context context, boolean isAutoUserName, int requestCode);

    /**
     * 进入隐私协议
     */
    void goToPrivacyActivity(Activity activity, int requestCode);

    /**
     * 打开一个网页
     */
    void goToWeb(Context context, String url);
}
