/*
 * Runs Google Sign-In and turns the account into a ThirdUserInFo for the shared third-party
 * listener. init stores the listener and builds a client that asks for an ID token and email.
 * login does nothing until init has built the client. It first checks whether the last signed-in
 * account holds the drive.appdata scope and, if so, reports that account at once. Otherwise it
 * launches the sign-in Intent with request 9001, whose result the host forwards to
 * onActivityResult.
 */
package com.velviria.linghit.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.velviria.linghit.login.R;
import com.velviria.linghit.login.http.ThirdUserInFo;

/**
 * Google 登录处理
 */

public class GoogleLoginHelper {

    private static GoogleLoginHelper instance;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Replaced on each init; both the immediate path in login and the 9001 result report to this
     * listener.
     */
    private ThirdLoginHelper.IThirdLoginListener thirdLoginListener;

    public static GoogleLoginHelper getInstance() {
        if (instance == null) {
            instance = new GoogleLoginHelper();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     * @param listener
     */
    public void init(Context context, ThirdLoginHelper.IThirdLoginListener listener) {
        this.thirdLoginListener = listener;
        // Requesting an ID token for the server client id from resources is what fills
        // account.getIdToken(), which becomes the token in toThirdUserInfo.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.platformlogin_gms_server_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

    }

    /**
     * 登录
     *
     * @param activity
     */
    public void login(Activity activity) {
        if (mGoogleSignInClient != null) {
            // getLastSignedInAccount returns null when no one is signed in, and hasDrivePermission
            // treats that as not having the scope.
            GoogleSignInAccount googleAccount = getLastSignedInAccount(activity);
            if (hasDrivePermission(googleAccount)) {
                if (thirdLoginListener != null) {
                    thirdLoginListener.loginComplete(toThirdUserInfo(googleAccount));
                }
            } else {
                // 调用登录
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // 9001 is the code that onActivityResult matches.
                activity.startActivityForResult(signInIntent, 9001);
            }

        }
    }

    /**
     * 是否确认权限
     *
     * @param googleAccount
     * @return
     */
    private boolean hasDrivePermission(GoogleSignInAccount googleAccount) {

        return googleAccount != null && GoogleSignIn.hasPermissions(googleAccount,
                new Scope("https://www.googleapis.com/auth/drive.appdata"));
    }

    private GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }


    /**
     * 需要在 acitiviy 的 onactivityResult 中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so this can be called for every result.
        if (requestCode == 9001) {
            // Google 登录返回
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            ThirdUserInFo thirdUserInFo = null;
            try {
                // getResult throws ApiException when sign-in fails or is cancelled. The error is
                // printed and the listener still receives null, so each 9001 result gives the
                // listener one callback.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                thirdUserInFo = toThirdUserInfo(account);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (thirdLoginListener != null) {
                thirdLoginListener.loginComplete(thirdUserInFo);
            }
        }
    }


    private ThirdUserInFo toThirdUserInfo(GoogleSignInAccount account) {
        if (account == null) {
            return null;
        }
        ThirdUserInFo inFo = new ThirdUserInFo();
        // Platform code 5 is set for every Google account; ThirdLoginHelper uses 1 to 3 for its
        // own platforms.
        inFo.setPlatform(5);
        inFo.setToken(account.getIdToken());
        inFo.setOpenid(account.getId());
        inFo.setNickName(account.getDisplayName());
        // Gender is always "1", the same value ThirdLoginHelper assigns for "m".
        inFo.setGender("1");
        Uri photoUrl = account.getPhotoUrl();
        // Avatar and email are left unset when absent, rather than being set to null or empty
        // values.
        if (photoUrl != null)
            inFo.setAvatar(photoUrl.toString());
        if (!TextUtils.isEmpty(account.getEmail()))
            inFo.setEmail(account.getEmail());
        return inFo;
    }

}
