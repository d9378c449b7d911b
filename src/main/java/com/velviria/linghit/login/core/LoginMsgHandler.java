/*
 * Process-wide login session: a lazily created singleton holding the parsed token, the parsed user
 * info, a working directory and the host's ILoginMsgClick. initCacheAndSync, reached through init
 * and initCache, reloads the token and user JSON from LoginPrefs, prepares the directory and can
 * start a provider sync in the background. It has to run before the session queries, which
 * otherwise see null. saveToken and saveUserInfo write the JSON to prefs and the model to memory
 * together, clearSession drops both, and the validity and getter methods derive their answers from
 * those two fields.
 */
package com.velviria.linghit.login.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velviria.linghit.login.helper.LoginPrefs;
import com.velviria.linghit.login.helper.LoginUIHelper;
import com.velviria.linghit.login.helper.LoginUtils;
import com.velviria.linghit.login.http.LinghitUserInFo;
import com.velviria.linghit.login.http.LoginApi;
import com.velviria.linghit.login.http.LoginJsonParser;
import com.velviria.linghit.login.http.TokenModel;
import com.velviria.linghit.login.provider.LoginProviderSync;

import java.io.File;
import java.util.concurrent.Executor;

public class LoginMsgHandler {
    private TokenModel tokenModel;
    private LinghitUserInFo userInfo;
    private File userDir;
    private ILoginMsgClick msgClick;

    private LoginMsgHandler() {
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile LoginMsgHandler instance;

    //使用双重if实现懒汉式单例
    public static LoginMsgHandler getInstance() {
        if (instance == null) {
            synchronized (LoginMsgHandler.class) {
                if (instance == null) {
                    instance = new LoginMsgHandler();
                }
            }
        }
        return instance;
    }

    public static LoginMsgHandler getMsgHandler() {
        return getInstance();
    }

    public LinghitUserInFo getUserInfo() {
        return userInfo;
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public File getUserDir() {
        return userDir;
    }

    public synchronized void saveToken(Context context, String json, TokenModel model) {
        // A null model is ignored, leaving both prefs and the in-memory token unchanged; the json
        // is stored exactly as given.
        if (model != null) {
            LoginPrefs.saveLoginKey(context, json);
            tokenModel = model;
        }
    }

    public void logout(Context context) {
        // The UI hook runs before the session is cleared.
        LoginUIHelper.onLogout(context);
        getInstance().clearSession(context);
    }

    public void init(Context context) {
        this.initCache(context, false);
    }

    /**
     * 初始化
     */
    public void initCache(Context context, boolean isTest) {
        this.initCacheAndSync(context, isTest, false);
    }

    /**
     * 读取指定的用户信息信息
     */
    public String readSavedUserInfo(Context context) {
        return LoginPrefs.getLoginUser(context);
    }

    /**
     * 读取指定的token信息
     */
    public String readSavedToken(Context context) {
        return LoginPrefs.getLoginKey(context);
    }

    /**
     * 强制初始化cache
     *
     * @param forceSync 是否强制同步provider数据
     */
    public void initCacheAndSync(final Context context, boolean isTest, boolean forceSync) {
        // isTest is applied on every init call; init always passes false.
        LoginApi.setTestMode(isTest);
        //初始化公共信息
        String str = readSavedToken(context);
        if (!TextUtils.isEmpty(str)) {
            // An empty saved string skips parsing, so a token already in memory is kept rather
            // than cleared.
            this.tokenModel = LoginJsonParser.parseToken(str);
        }

        String user = readSavedUserInfo(context);
        if (!TextUtils.isEmpty(user)) {
            this.userInfo = LoginJsonParser.parseUserInfo(user);
        }

        // getExternalFilesDir can return null when external storage is unavailable; the app's
        // internal files directory stands in then.
        File fileDir = context.getExternalFilesDir(null);
        if (fileDir == null) fileDir = context.getFilesDir();
        this.userDir = new File(fileDir, "linghit_login");

        // Each init deletes the files directly inside this directory, so its contents last only
        // until the next init. Non-empty subdirectories are left in place, and a path that can't
        // be listed (a plain file, unreadable storage) is left as it is.
        if (!userDir.exists()) {
            userDir.mkdirs();
        } else { // 清空目录下的文件
            File[] fs = userDir.listFiles();
            for (File f : fs == null ? new File[0] : fs) {
                f.delete();
            }
        }

        if (forceSync) {//强制同步provider数据
            try {
                // init returns before the sync finishes; if scheduling it throws, init completes
                // without the sync.
                Executor mExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LoginProviderSync.syncData(context.getApplicationContext());
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    public void clearSession(Context context) {
        // Unlike logout, this clears state without calling LoginUIHelper.onLogout.
        this.tokenModel = null;
        this.userInfo = null;
        LoginPrefs.clearLoginData(context);
    }

    public synchronized void saveUserInfo(Context context, String json, LinghitUserInFo linghitUserInFo) {
        if (linghitUserInFo != null) {
            LoginPrefs.saveLoginUser(context, json);
            this.userInfo = linghitUserInFo;
        }
    }

    //设置 LoginClick
    public void setMsgClick(ILoginMsgClick msgClick) {
        this.msgClick = msgClick;
    }

    public ILoginMsgClick getMsgClick() {
        return msgClick;
    }

    public boolean isLoggedIn() {
        // A token with no user info counts as logged out.
        return getTokenModel() != null && getUserInfo() != null;
    }

    public boolean isLoginValid() {
        return isLoggedIn() && isTokenValid();
    }

    public boolean isTokenValid() {
        // expireTime is in seconds and loginTime in milliseconds, and validity ends one hour
        // early: with expireTime 7200 the limit is 7,200,000 - 3,600,000 = 3,600,000 ms, so the
        // token stays valid for one hour after login. With expireTime under 3600 the limit is
        // negative, and the token is never valid once the clock has moved past loginTime.
        return getTokenModel() != null
                && System.currentTimeMillis() - getTokenModel().getLoginTime() <= getTokenModel().getExpireTime() * 1000L - 1000 * 60 * 60;
    }

    public String getUserId() {
        String userId = null;
        // Null unless the login is valid, so an expired token also hides the user id.
        if (isLoginValid()) {
            userId = getUserInfo().getUserId();
        }
        return userId;
    }

    public String getAccessToken() {
        String accessToken = null;
        // Unlike getUserId, this returns the token even when it has expired.
        if (getTokenModel() != null) {
            accessToken = getTokenModel().getAccessToken();
        }
        return accessToken;
    }

    public String getPhone() {
        String phone = null;
        if (isLoginValid()) {
            phone = getUserInfo().getPhone();
            // A phone that LoginUtils.isEmptyValue flags comes back as null, the same as having no
            // valid login.
            if (LoginUtils.isEmptyValue(phone)) { //phone为空的不返回
                phone = null;
            }
        }
        return phone;
    }


    //刷新Token的回调
    public interface IRefresh {
        /**
         * In DefaultLoginMsgClick, success is true only when a new token was parsed and saved.
         */
        void onRefreshFinish(boolean success);
    }

}
