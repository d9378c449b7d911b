/*
 * Turns a login reply into a stored session: onLoginSuccess takes the token and the user out of
 * the reply's data, and saveSession parses both and stores them in LoginMsgHandler. Only after
 * that does the login broadcast go out, so receivers find the session already saved. An instance
 * keeps at most one loading dialog, and uploadAvatar passes the stored access token to LoginApi.
 */
package com.velviria.linghit.login.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.callback.StringCallback;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.http.LinghitUserInFo;
import com.velviria.linghit.login.http.LoginApi;
import com.velviria.linghit.login.http.LoginJsonParser;
import com.velviria.linghit.login.http.TokenModel;

import org.json.JSONObject;

import java.io.File;

/**
 * UI side of the session: saves a login reply and tells the app (broadcast
 * "mmc.linghit.login.action", "linghit_login_type" 1 login, 2 logout), the loading dialog and the
 * avatar upload.
 */
public class LoginUIHelper {
    public static final String ACTION_LOGIN = "mmc.linghit.login.action";
    public static final String EXTRA_LOGIN_TYPE = "linghit_login_type";

    private ProgressDialog loadingDialog;

    public static void onLogout(Context context) {
        sendLoginBroadcast(context, 2);
    }

    /**
     * Saves the token and user of a login reply ({code, data: {token, user}}) into LoginMsgHandler
     * and sends the login broadcast; false when the reply holds no session.
     */
    public static boolean onLoginSuccess(Context context, String body) {
        try {
            // A body that is not JSON, or that lacks "data", "token" or "user", throws into the
            // catch and returns false with nothing saved.
            JSONObject data = new JSONObject(body).getJSONObject("data");
            if (!saveSession(context, data.getJSONObject("token").toString(), data.getJSONObject("user").toString())) {
                return false;
            }
            sendLoginBroadcast(context, 1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Saves a token and a user given as JSON into LoginMsgHandler; false when either can't be read. */
    public static boolean saveSession(Context context, String tokenJson, String userJson) {
        TokenModel token = LoginJsonParser.parseToken(tokenJson);
        LinghitUserInFo user = LoginJsonParser.parseUserInfo(userJson);
        // Both are parsed before either is stored, so a user that cannot be read never leaves a
        // token saved on its own.
        if (token == null || user == null) {
            return false;
        }
        LoginMsgHandler.getInstance().saveToken(context, tokenJson, token);
        LoginMsgHandler.getInstance().saveUserInfo(context, userJson, user);
        return true;
    }

    /** The reply's msg, else the fallback. */
    public static String getErrorMessage(String body, String fallback) {
        try {
            String msg = new JSONObject(body).optString("msg");
            // optString gives "" for a missing msg, so both {"code":1} and {"msg":""} return the
            // fallback.
            return msg.isEmpty() ? fallback : msg;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void sendLoginBroadcast(Context context, int type) {
        Intent intent = new Intent(ACTION_LOGIN);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_LOGIN_TYPE, type);
        context.sendBroadcast(intent);
    }

    public void showLoading(Activity activity) {
        // No dialog is shown for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismissing the previous dialog first keeps only one on screen.
        hideLoading();
        // The dialog is indeterminate and not cancelable, so only hideLoading removes it.
        loadingDialog = ProgressDialog.show(activity, null, "加载中...", true, false);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next showLoading
        // starts fresh.
        loadingDialog = null;
    }

    /** Uploads the avatar of the logged-in user; the reply's data holds "avatar", its URL. */
    public void uploadAvatar(Activity activity, File file, StringCallback callback) {
        LoginApi.uploadAvatar(activity, LoginMsgHandler.getInstance().getAccessToken(), file, callback);
    }
}
