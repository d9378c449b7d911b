/*
 * Wraps the Facebook SDK login. init creates a CallbackManager and registers a callback that
 * reports cancel and error to the listener as null. login either reuses a current, unexpired
 * access token or starts a read-permission login for public_profile and email. The host Activity
 * must forward onActivityResult so the CallbackManager can dispatch the login outcome. One lazily
 * created instance holds the CallbackManager between these calls.
 */
package com.velviria.linghit.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * facebook 登录处理
 */
public class FacebookLoginHelper {

    private static FacebookLoginHelper instance;
    private CallbackManager callbackManager;


    public static FacebookLoginHelper getInstance() {
        if (instance == null) {
            instance = new FacebookLoginHelper();
        }
        return instance;
    }


    public void init(Context context, final ThirdLoginHelper.IThirdLoginListener listener) {
        // A new CallbackManager is made on every init, so init must run before login for
        // onActivityResult to have a manager to forward to. ThirdLoginHelper calls them in that
        // order.
        callbackManager = CallbackManager.Factory.create();
        // facebook 登录回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {
                // Cancel and error both report null, the same value the Google and ShareSDK paths
                // use for a login that did not complete.
                if (listener != null) listener.loginComplete(null);
            }

            @Override
            public void onError(FacebookException error) {
                if (listener != null) listener.loginComplete(null);
            }
        });


    }


    public void login(Activity activity) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only when it is present and not expired; an expired token goes through a
        // fresh login.
        final boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
            // 已经登录
            fetchUserInfo(accessToken);
        } else {
            // 去登录
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }

    }

    /**
     * 请在Activity的onActivityResult方法中调用此方法
     *
     * @param requestCode 请求码
     * @param resultCode  请求结果返回码,成功为RESULT_OK
     * @param data        返回的data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing before init, so a result that arrives without a prior init is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void fetchUserInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                    }
                });
        Bundle parameters = new Bundle();
        // Asks the Graph me request for only these four fields; executeAsync returns at once and
        // the response goes to the callback above.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
