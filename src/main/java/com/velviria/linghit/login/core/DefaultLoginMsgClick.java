/*
 * Default host callbacks for the login module. Each navigation method opens LoginDisplayActivity
 * hosting the named fragment and passes any arguments in a Bundle; the result-returning screens
 * are launched with a request code. Identity and feature methods return fixed values, several
 * hooks do nothing, and two only show a toast. Both refreshToken variants post to LoginApi, then
 * decode the reply's data field, parse it into a TokenModel and store both through
 * LoginMsgHandler; they differ only in how a failure is reported.
 */
package com.velviria.linghit.login.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.linghit.login.R;
import com.velviria.linghit.login.fragment.BindEmailFragment;
import com.velviria.linghit.login.fragment.CropHeadImgFragment;
import com.velviria.linghit.login.fragment.EmailForgotFragment;
import com.velviria.linghit.login.fragment.ForgotFragment;
import com.velviria.linghit.login.fragment.ModifiedFragment;
import com.velviria.linghit.login.fragment.PhoneModifiedFragment;
import com.velviria.linghit.login.fragment.PrivacyFragment;
import com.velviria.linghit.login.fragment.ProfileFragment;
import com.velviria.linghit.login.fragment.RegistFragment;
import com.velviria.linghit.login.fragment.UserCenterFragment;
import com.velviria.linghit.login.http.LoginApi;
import com.velviria.linghit.login.http.LoginJsonParser;
import com.velviria.linghit.login.http.TokenModel;
import com.velviria.linghit.login.ui.LoginDisplayActivity;

import oms.mmc.liba_login.edituserinfo.LoginFragment;
import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLoginMsgClick implements ILoginMsgClick {

    /**
     * Accumulates across getOtherPackages calls; entries are added or overwritten but never
     * removed.
     */
    protected ArrayMap<String, String> otherPackages = new ArrayMap<>();

    public SimpleArrayMap<String, String> buildOtherPackages(Context context) {
        SimpleArrayMap<String, String> otherPackages = new ArrayMap<>();
        String packageName = context.getPackageName();
        Resources res = context.getResources();
        // The two arrays are read as parallel lists, so packsName must have at least as many items
        // as packs or the loop throws ArrayIndexOutOfBoundsException.
        String[] packs = res.getStringArray(R.array.linghit_login_other_packs);
        String[] packsName = res.getStringArray(R.array.linghit_login_other_packs_name);
        for (int i = 0, len = packs.length; i < len; i++) {
            String pack = packs[i];
            String name = packsName[i];
            // The running app's own package is left out: for example, packs {p1, p2} with names
            // {N1, N2}, run inside p2, gives {p1=N1}.
            if (!pack.equals(packageName)) {
                otherPackages.put(pack, name);
            }
        }
        return otherPackages;
    }


    @Override
    public ArrayMap<String, String> getOtherPackages(Context context) {
        // Merging into the field means a package seen on an earlier call stays listed, and a
        // repeated package takes its latest name.
        otherPackages.putAll(buildOtherPackages(context));
        return otherPackages;
    }


    @Override
    public void goCropHeadImg(Activity context, String croptempuri, int requestCode) {
        Bundle bundle = new Bundle();
        // The temporary image URI goes in under ext_uri, and the screen is launched for a result
        // under the caller's requestCode.
        bundle.putString("ext_uri", croptempuri);
        LoginDisplayActivity.launchForResult(context, CropHeadImgFragment.class, bundle, requestCode);
    }

    @Override
    public void goKeFu(Context context) {
        // Shows a long toast and opens no screen.
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show();
    }

    @Override
    public void goLogin(Context context) {
        // Opens the login fragment with no arguments; goOldLogin opens the same fragment with
        // display_fragment_is_login set to true.
        LoginDisplayActivity.launch(context, LoginFragment.class);
    }

    @Override
    public void goRegist(Context context) {
        LoginDisplayActivity.launch(context, RegistFragment.class);
    }

    public void goForgot(Context context) {
        LoginDisplayActivity.launch(context, ForgotFragment.class);
    }

    @Override
    public void goEmailForgot(Context context) {
        LoginDisplayActivity.launch(context, EmailForgotFragment.class);
    }

    @Override
    public void goPrivacy(Context context) {
        LoginDisplayActivity.launch(context, PrivacyFragment.class);
    }

    @Override
    public void goModified(Context context) {
        LoginDisplayActivity.launch(context, ModifiedFragment.class);
    }

    /**
     * Does nothing here, so while this implementation is the installed msgClick, the relogin
     * requests from refreshToken have no effect.
     */
    @Override
    public void goRelogin(Context context) {

    }

    @Override
    public void goOldLogin(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("display_fragment_is_login", true);
        LoginDisplayActivity.launchWithArgs(context, LoginFragment.class, bundle);
    }

    @Override
    public void goAppMain(Context context) {

    }

    @Override
    public void goProfile(Context context, boolean justUpdateData) {
        Bundle bundle = new Bundle();
        // ext_data carries justUpdateData here; goPhoneModified reuses the same key for
        // isAutoUserName, so its meaning depends on the fragment receiving it.
        bundle.putBoolean("ext_data", justUpdateData);
        LoginDisplayActivity.launchWithArgs(context, ProfileFragment.class, bundle);
    }

    @Override
    public void goUserCenter(Context context) {
        LoginDisplayActivity.launch(context, UserCenterFragment.class);
    }

    @Override
    public void goUserOrder(Context context) {

    }

    /**
     * 点击跳过
     *
     * @param mActivity Activity
     */
    @Override
    public void clickSkip(Activity mActivity) {
    }

    @Override
    public void refreshToken(final Context context, String userId, String accessToken) {
        // Looked up once, but its msgClick is read again when the reply arrives, so whichever
        // implementation is installed then receives goRelogin.
        final LoginMsgHandler handler = LoginMsgHandler.getInstance();
        LoginApi.requestRefreshToken(context, userId, accessToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // 上下文已失效则不处理
                if (MMCUtil.isActivityFinished(context))
                    return;
                // The body must be a JSON object whose "data" string decodes to the token JSON.
                // The decoded text is what gets saved. A body without "data", or one that is not
                // JSON, asks for a relogin like a failed request.
                try {
                    JSONObject obj = new JSONObject(response.body());
                    String json = obj.getString("data");
                    String decode = LoginJsonParser.decode(json);
                    TokenModel tokenModel = LoginJsonParser.parseToken(decode);
                    // A null parse result gets the same relogin request as a malformed body.
                    if (tokenModel != null) {
                        handler.saveToken(context, decode, tokenModel);
                    } else if (handler.getMsgClick() != null)
                        handler.getMsgClick().goRelogin(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (handler.getMsgClick() != null) handler.getMsgClick().goRelogin(context);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Errors skip the finished-activity check and request relogin even when the
                // context's activity has gone.
                if (handler.getMsgClick() != null) handler.getMsgClick().goRelogin(context);
            }
        });
    }


    @Override
    public void refreshToken(final Context context, String userId, String accessToken, final LoginMsgHandler.IRefresh callback) {
        // Unlike the other variant, no failure here calls goRelogin; every failure reports false
        // to the callback, which may be null.
        LoginApi.requestRefreshToken(context, userId, accessToken, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // 上下文已失效则不处理
                if (MMCUtil.isActivityFinished(context))
                    return;
                // When the context's activity has already finished, the reply is dropped above and
                // the callback is never told, so a caller waiting on it gets no answer.
                try {
                    JSONObject obj = new JSONObject(response.body());
                    String json = obj.getString("data");
                    String decode = LoginJsonParser.decode(json);
                    TokenModel tokenModel = LoginJsonParser.parseToken(decode);
                    if (tokenModel != null) {
                        // As in the other variant, the decoded text goes to prefs and the parsed
                        // model to memory.
                        LoginMsgHandler.getInstance().saveToken(context, decode, tokenModel);
                        if (callback != null) callback.onRefreshFinish(true);
                    } else {
                        if (callback != null) callback.onRefreshFinish(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) callback.onRefreshFinish(false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (callback != null) callback.onRefreshFinish(false);
            }
        });
    }

    @Override
    public String getAppid() {
        // Fixed identity values for this default; other implementations return their own id,
        // account and channel.
        return "1";
    }


    @Override
    public String getAppAccount(Context context, boolean isMain) {
        // isMain chooses between the two fixed account names.
        if (isMain) {
            return "linghit";
        }
        return "linghit_cht";
    }

    @Override
    public String getChannel() {
        return "defalut";
    }

    @Override
    public String getAppName(Context context) {
        return "";
    }

    @Override
    public boolean isGm() {
        return false;
    }


    @Override
    public String getOldUserInfo(Context context) {
        return "";
    }

    @Override
    public boolean enableQQLogin(Context context) {
        // QQ and WX login are on; Weibo, Facebook and Google are off.
        return true;
    }

    @Override
    public boolean enableWeiboLogin(Context context) {
        return false;
    }

    @Override
    public boolean enableWXLogin(Context context) {
        return true;
    }

    @Override
    public boolean enableFacebookLogin(Context context) {
        return false;
    }

    @Override
    public boolean enableGoogleLogin(Context context) {
        return false;
    }

    @Override
    public void goToPrivacyActivity(Activity activity, int requestCode) {
        LoginDisplayActivity.launch(activity, PrivacyFragment.class);
    }

    @Override
    public void goToWeb(Context context, String url) {
        Toast.makeText(context, "打开网页", Toast.LENGTH_LONG).show();
    }

    @Override
    public void goBindEmail(Activity activity) {
        // Always uses request code 100 with empty arguments, so the caller's onActivityResult has
        // to check for 100.
        LoginDisplayActivity.launchForResult(activity, BindEmailFragment.class, new Bundle(), 100);
    }

    @Override
    public void goPhoneModified(Context context, boolean isAutoUserName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ext_data", isAutoUserName);
        // Only an Activity can receive a result, so any other context starts the screen plainly
        // and requestCode goes unused.
        if (context instanceof Activity) {
            LoginDisplayActivity.launchForResult((Activity) context, PhoneModifiedFragment.class, bundle, requestCode);
        } else {
            LoginDisplayActivity.launchWithArgs(context, PhoneModifiedFragment.class, bundle);
        }
    }
}
