/*
 * Runs a one-tap phone-number login: login installs an auth page theme (the caller's config or one
 * built here), opens the carrier auth page through OneKeyLoginManager, takes the SDK token from a
 * code-1000 result and posts it with appId to the backend, which answers with an access_token. One
 * shared instance keeps the configuration given through the chained setters, so setAppId must be
 * called before a login reaches the backend step. Failures and the final success are reported to
 * OnLoginCallback and logged as analytics events via AppTools.
 */
package oms.mmc.shanyan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.linghit.pay.http.PayHttpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpErrorUtil;

import oms.mmc.tools.AppTools;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.LtvUtil;
import oms.mmc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanYanLogin {
    /**
     * Zero means unset, so buildAuthConfig replaces it with a default colour and stores that
     * default here.
     */
    private int numberColor = 0;
    private int loginButtonTextColor = 0;
    private int otherLoginTextColor = 0;

    /**
     * Passed to the custom "other login" view in the built config; it may still be null if never
     * set.
     */
    private ShanYanCustomInterface customInterface;
    /**
     * When non-null, login uses this config as given and none of the drawables or colours held
     * here are applied.
     */
    private ShanYanUIConfig authConfig;
    private Drawable loginButtonBackground;
    private Drawable authBackground;
    private Drawable logoDrawable;
    private String appId;
    private Drawable closeDrawable;

    public interface OnLoginCallback {
        void onSuccess(String token, String data);

        void onError(String message);
    }

    /**
     * The holder class is loaded only on first getInstance call, giving one lazily created
     * instance without explicit locking.
     */
    private static class SingletonHolder {

        private static final ShanYanLogin INSTANCE = new ShanYanLogin();
    }

    private ShanYanLogin() {

    }

    public static ShanYanLogin getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only read by buildAuthConfig, so it has no effect once a custom auth config is set.
     */
    public ShanYanLogin setAuthBackground(Drawable authBackground) {
        this.authBackground = authBackground;
        return this;
    }

    public ShanYanLogin setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ShanYanLogin setCustomInterface(ShanYanCustomInterface customInterface) {
        this.customInterface = customInterface;
        return this;
    }

    /**
     * Unlike the other setters this does not return the instance, so it cannot be chained.
     */
    public void setAuthConfig(ShanYanUIConfig authConfig) {
        this.authConfig = authConfig;
    }

    public ShanYanUIConfig getAuthConfig() {
        return authConfig;
    }

    /**
     * The theme must be installed on OneKeyLoginManager before openLoginAuth runs, otherwise the
     * auth page opens with whatever theme was set before.
     */
    public void login(final Activity activity, final OnLoginCallback callback) {
        if (authConfig == null) {
            OneKeyLoginManager.getInstance().setAuthThemeConfig(buildAuthConfig(activity));
        } else {
            OneKeyLoginManager.getInstance().setAuthThemeConfig(authConfig);
        }
        requestOneKeyLogin(activity, callback);


        // Logged once the request has been issued, whatever the result turns out to be.
        AppTools.onEvent(activity, "shanyan_request");
    }

    private void requestOneKeyLogin(final Activity activity, final OnLoginCallback callback) {
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Only failure is handled here; a code 1000 means the page opened, and the token
                // arrives later in getOneKeyLoginStatus.
                if (code != 1000) {
                    callback.onError("手机号获取失败");
                    AppTools.onEvent(activity, "shanyan_request_fail", result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (code == 1000) {
                    try {
                        AppTools.onEvent(activity, "shanyan_request_success", "成功拿到手机号");

                        // The SDK result is JSON whose token field is forwarded; a missing token
                        // becomes an empty string and is still sent on.
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        fetchPhoneNumber(activity, token, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError("手机号获取失败");
                        AppTools.onEvent(activity, "shanyan_request_fail", result);
                    }
                } else {
                    AppTools.onEvent(activity, "shanyan_request_fail", result);

                    // Debug builds pass the raw SDK result to the caller so the failure code is
                    // visible; release builds show a fixed message.
                    if (LogUtil.isDebug) {
                        callback.onError(result);
                    } else {
                        callback.onError("手机号获取失败");
                    }

                }

            }
        });
    }

    /**
     * Exchanges the SDK token for the backend's access_token, and fails at once without a network
     * call when appId is empty.
     */
    private void fetchPhoneNumber(final Activity activity, final String accessToken, final OnLoginCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            LogUtil.log("---请配置appid");
            callback.onError("获取手机信息出错");
            return;

        }

        String path = "/auth/user/one/sy";
        PostRequest postRequest = OkGo.post(PayHttpUtil.getUrl(path));
        // The signed headers are computed from the same path used in the URL, so both must change
        // together.
        postRequest.headers(PayHttpUtil.getHeaders(PayHttpUtil.getAppKey(), postRequest.getMethod().toString(), path));
        postRequest.params("appId", appId)
                .params("accessToken", accessToken)
                .params("flag", "v2");

        // Visitor and product ids are added only when non-empty; each getter is called twice, once
        // to test and once to send.
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(activity))) {
            postRequest.params("visitor_id", LtvUtil.getInstance().getVisitorId(activity));
        }

        if (!TextUtils.isEmpty(LtvUtil.getInstance().getProductId(activity))) {
            postRequest.params("product_id", LtvUtil.getInstance().getProductId(activity));
        }

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());

                    // The data field is read as a string and parsed again; when it is missing,
                    // optString yields an empty string, the constructor throws JSONException and
                    // the catch reports the error.
                    JSONObject dataJsonObject = new JSONObject(jsonObject.optString("data"));
                    String token = dataJsonObject.optString("access_token");
                    if (TextUtils.isEmpty(token)) {
                        callback.onError("获取手机信息出错");
                        AppTools.onEvent(activity, "shanyan_request_fail", "获取token出错");
                    } else {
                        // The caller gets the whole response body, not only the data object, along
                        // with the extracted token.
                        callback.onSuccess(token, response.body());
                        AppTools.onEvent(activity, "shanyan_request_success", "成功拿到token，登录成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError("获取手机信息出错");
                    AppTools.onEvent(activity, "shanyan_request_fail", "获取token出错");

                }
            }

            @Override
            public void onError(Response<String> response) {
                // The same error message goes both to analytics and to the caller.
                AppTools.onEvent(activity, "shanyan_request_fail", HttpErrorUtil.getErrorInfo(response).getMsg());
                callback.onError(HttpErrorUtil.getErrorInfo(response).getMsg());
            }
        });
    }

    /**
     * Fills every unset drawable and colour from defaults and caches them in the fields, so the
     * singleton keeps the first activity's drawables for later logins.
     */
    private ShanYanUIConfig buildAuthConfig(Activity activity) {
        if (closeDrawable == null) {
            closeDrawable = activity.getResources().getDrawable(R.drawable.shanyan_close);
        }
        if (loginButtonBackground == null) {
            loginButtonBackground = activity.getResources().getDrawable(R.drawable.shanyan_login_btn_bg);
        }
        if (logoDrawable == null) {
            logoDrawable = AppInfoUtil.getAppIcon(activity);
        }

        // A caller colour of 0 (fully transparent black) cannot be kept, since it is read as unset
        // and replaced by opaque black.
        if (numberColor == 0) {
            numberColor = Color.parseColor("#000000");
        }

        if (loginButtonTextColor == 0) {
            loginButtonTextColor = Color.parseColor("#FFFFFF");
        }

        if (otherLoginTextColor == 0) {
            otherLoginTextColor = Color.parseColor("#000000");
        }

        String appName = AppInfoUtil.getAppName(activity);
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }

        // Builds the "other login" text view, centred horizontally; its padding is in raw pixels
        // while the top margin goes through dpToPx.
        TextView widget = new TextView(activity);
        widget.setText("其他方式登录");
        widget.setTextColor(otherLoginTextColor);
        widget.setPadding(0, 30, 0, 30);
        widget.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With a density of 3, 400 dp gives 400 * 3 + 0.5 = 1200.5, truncated to 1200 px.
        layoutParams.setMargins(0, dpToPx(activity, 400), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        widget.setLayoutParams(layoutParams);

        // 授权页界面配置
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder();

        builder.setNavColor(Color.parseColor("#ffffff"));

        builder.setNavText("");

        builder.setNavTextColor(Color.parseColor("#000000"));

        builder.setNavReturnImgPath(closeDrawable);

        builder.setStatusBarTransparent(false);

        builder.setAuthBGImgPath(authBackground);

        builder.i(10);

        builder.setLogoImgPath(logoDrawable);

        builder.setLogoWidth(90);

        builder.setLogoHeight(90);

        builder.setLogoOffsetY(70);

        builder.setLogoHidden(false);

        builder.setNumberColor(numberColor);

        builder.setNumFieldOffsetY(200);
        builder.setNumberSize(20);

        builder.setLogBtnText("    本机号码一键登录    ");
        builder.setLogBtnTextColor(loginButtonTextColor);
        builder.setLogBtnImgPath(loginButtonBackground);
        builder.setLogBtnOffsetY(330);
        builder.setLogBtnTextSize(18);
        builder.setLogBtnHeight(45);

        //设置其他方式
        builder.addCustomView(widget, false, false, customInterface);
        builder.setAppPrivacyColor(Color.parseColor("#000000"), Color.parseColor("#4876FF"));
        builder.setPrivacyOffsetBottomY(30);
        builder.setPrivacyState(false);
        // The last privacy text part names the app; an unknown app name was replaced by an empty
        // string above, so the sentence still builds.
        builder.setPrivacyText("同意", "和", "、", "、", "并授权 " + appName + " 获取本机号码");
        builder.setSloganTextColor(Color.parseColor("#000000"));
        builder.setSloganOffsetY(245);
        builder.setMobileDataEnabled(true);
        return builder.build();
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10 dp at density
     * 1.5 gives 15.5, which becomes 15.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
