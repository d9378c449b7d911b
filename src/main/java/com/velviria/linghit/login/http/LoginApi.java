/*
 * Builds one OkGo request for each login-server operation and hands the raw reply to the caller's
 * StringCallback. Every URL goes through url(), so the test flag and HostSetting together decide
 * the server for all of them. Each request is tagged with the given Context, which lets OkGo group
 * and cancel requests by that tag. Calls made for a logged-in user send the access token in an
 * "access-token" header, while the login, code and reset calls send only form parameters.
 * checkOnLaunch is the only method that reads shared session state, from the LoginMsgHandler
 * singleton, and it hands the refresh to the handler's click object instead of calling
 * requestRefreshToken itself.
 */
package com.velviria.linghit.login.http;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.velviria.linghit.login.core.LoginMsgHandler;

import java.io.File;

import oms.mmc.HostSetting;

/**
 * Requests to the login server. Replies are {code, msg, data}; a login's data holds "token"
 * (access_token, expire_time in s, login_time in ms) and "user".
 */
public class LoginApi {
    /**
     * Makes url() pick the sandbox base host instead of the production one. It is static, so after
     * setTestMode it applies to every request the process makes.
     */
    private static boolean testMode;

    public static void setTestMode(boolean isTest) {
        testMode = isTest;
    }

    static String url(String path) {
        return HostSetting.url(testMode ? "https://sandbox-login.service.example" : "https://login.service.example") + path;
    }

    /** data is the new token JSON, Base64-encoded (LoginJsonParser.decode). */
    public static void requestRefreshToken(Context context, String userId, String accessToken, StringCallback callback) {
        // The user id and token go as form parameters, not in the header that requestUserInfo and
        // bind use. The callback gets the undecoded body, so parseToken must wait until decode has
        // run on its data.
        OkGo.<String>post(url("/auth/token/refresh")).tag(context)
                .params("user_id", userId)
                .params("access_token", accessToken)
                .execute(callback);
    }

    /** The session of an access token, e.g. one the one-click sign-in handed out. */
    public static void requestUserInfo(Context context, String accessToken, StringCallback callback) {
        // The token travels only in this header; the GET carries no other parameters.
        HttpHeaders headers = new HttpHeaders();
        headers.put("access-token", accessToken);
        OkGo.<String>get(url("/auth/user/info")).tag(context).headers(headers).execute(callback);
    }

    /** Sends a code to a phone or e-mail (type "login", "reset" or "bind"). */
    public static void requestCode(Context context, String account, String type, StringCallback callback) {
        OkGo.<String>post(url("/auth/code")).tag(context)
                .params("account", account)
                .params("type", type)
                .execute(callback);
    }

    /** Logs in by phone and code (a new phone makes a new user) or by account and password. */
    public static void login(Context context, String account, String password, String channel, boolean quick, StringCallback callback) {
        // quick chooses both the endpoint and the name the second value is sent under. true posts
        // it as "code" to /auth/login/code, and false posts it as "password" to
        // /auth/login/password.
        OkGo.<String>post(url(quick ? "/auth/login/code" : "/auth/login/password")).tag(context)
                .params("account", account)
                .params(quick ? "code" : "password", password)
                .params("channel", channel)
                .execute(callback);
    }

    public static void thirdLogin(Context context, ThirdUserInFo info, StringCallback callback) {
        // Every field of info is sent as a form parameter, with the platform number as its decimal
        // string. email is the one ThirdUserInFo field that is not sent.
        OkGo.<String>post(url("/auth/login/third")).tag(context)
                .params("platform", String.valueOf(info.getPlatform()))
                .params("openid", info.getOpenid())
                .params("unionid", info.getUnionid())
                .params("token", info.getToken())
                .params("nickname", info.getNickName())
                .params("gender", info.getGender())
                .params("avatar", info.getAvatar())
                .execute(callback);
    }

    /** Binds a phone or e-mail, with the code sent to it, to the logged-in user. */
    public static void bind(Context context, String accessToken, String account, String code, StringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("access-token", accessToken);
        OkGo.<String>post(url("/auth/user/bind")).tag(context).headers(headers)
                .params("account", account)
                .params("code", code)
                .execute(callback);
    }

    /** Sets a new password for a phone (with its reset code) or an e-mail (with its reset code). */
    public static void resetPassword(Context context, String account, String code, String password, StringCallback callback) {
        OkGo.<String>post(url("/auth/password/reset")).tag(context)
                .params("account", account)
                .params("code", code)
                .params("password", password)
                .execute(callback);
    }

    public static void uploadAvatar(Context context, String accessToken, File file, StringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("access-token", accessToken);
        // The File is put into HttpParams under "file", so OkGo sends it as a file part; the token
        // again goes in the header.
        HttpParams params = new HttpParams();
        params.put("file", file);
        OkGo.<String>post(url("/auth/user/avatar")).tag(context).headers(headers).params(params).execute(callback);
    }

    /** At start, an expired but present token is refreshed. */
    public static void checkOnLaunch(Activity activity) {
        LoginMsgHandler handler = LoginMsgHandler.getInstance();
        // All three conditions must hold: a session exists, its token is no longer valid, and a
        // click handler is registered. A valid token is left alone, and with no handler nothing
        // happens.
        if (handler.isLoggedIn() && !handler.isTokenValid() && handler.getMsgClick() != null) {
            // The stored user id and token go to the handler's refreshToken; nothing here waits
            // for or checks its outcome.
            handler.getMsgClick().refreshToken(activity, handler.getUserInfo().getUserId(), handler.getAccessToken());
        }
    }
}
