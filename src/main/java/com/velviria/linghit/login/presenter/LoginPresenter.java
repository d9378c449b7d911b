/*
 * Checks each login form with LoginValidator, shows a loading dialog, and sends the form through
 * LoginApi. Replies go through ReplyCallback, which judges success by the JSON code field and then
 * runs the step's own onOk or shows a toast. LoginCallback adds saving the session through
 * LoginUIHelper.onLoginSuccess. One LoginUIHelper serves every request of a presenter, so
 * overlapping requests share a single loading dialog. A form that fails validation returns before
 * any request is made.
 */
package com.velviria.linghit.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.linghit.login.core.LoginMsgHandler;
import com.velviria.linghit.login.helper.LoginUIHelper;
import com.velviria.linghit.login.http.LoginApi;
import com.velviria.linghit.login.http.ThirdUserInFo;
import com.velviria.linghit.login.validation.LoginValidator;

import org.json.JSONObject;

/**
 * Sends the login screens' forms to LoginApi. A login saves the session and closes the screen;
 * a refused one shows the server's message.
 */
public class LoginPresenter {
    /**
     * Owns the loading dialog. Every callback calls dismissLoading, on success and on error alike.
     */
    private final LoginUIHelper uiHelper = new LoginUIHelper();

    public void showLoading(Activity activity) {
        uiHelper.showLoading(activity);
    }

    public void dismissLoading() {
        uiHelper.hideLoading();
    }

    /** quick: password is the code sent to the phone. */
    public void login(Activity activity, String account, String password, String registerParam, boolean quick) {
        // The quick path needs a well-formed phone and a non-empty code. The password path only
        // needs both fields to be non-empty. && stops at the first check that fails.
        boolean valid = quick
                ? LoginValidator.checkPhoneFormat(activity, true, account) && LoginValidator.checkCodeNotEmpty(activity, true, password)
                : LoginValidator.checkPhoneNotEmpty(activity, account) && LoginValidator.checkPasswordNotEmpty(activity, password);
        if (!valid) {
            return;
        }
        // Loading is shown only after validation passes, so a rejected form never leaves the
        // dialog up.
        showLoading(activity);
        LoginApi.login(activity, account, password, registerParam, quick, new LoginCallback(activity));
    }

    public void thirdLogin(Activity activity, ThirdUserInFo info) {
        // Nothing is validated here; the third-party info is sent as given.
        showLoading(activity);
        LoginApi.thirdLogin(activity, info, new LoginCallback(activity));
    }

    public void requestCode(final Activity activity, String account, String type) {
        // An "@" anywhere picks the e-mail check, so "a@b" is checked as an e-mail and a plain
        // digit string as a phone. No loading dialog is shown for this request, although its
        // callback still calls dismissLoading.
        boolean valid = account.contains("@") ? LoginValidator.checkEmailFormat(activity, account)
                : LoginValidator.checkPhoneFormat(activity, true, account);
        if (!valid) {
            return;
        }
        LoginApi.requestCode(activity, account, type, new ReplyCallback(activity) {
            @Override
            void onOk(String body) {
                toast(activity, "验证码已发送");
            }
        });
    }

    public void resetPassword(final Activity activity, String account, String code, String password, String rePassword) {
        // The account is not checked here. The checks run in order: code, password format, then
        // whether the two passwords match.
        if (!LoginValidator.checkCodeNotEmpty(activity, false, code) || !LoginValidator.checkPasswordFormat(activity, password)
                || !LoginValidator.checkPasswordMatch(activity, password, rePassword)) {
            return;
        }
        showLoading(activity);
        LoginApi.resetPassword(activity, account, code, password, new ReplyCallback(activity) {
            @Override
            void onOk(String body) {
                toast(activity, "密码已重置，请用新密码登录");
                activity.finish();
            }
        });
    }

    /** Binds a phone or e-mail to the logged-in user; the screen closes with RESULT_OK. */
    public void bind(final Activity activity, String account, String code) {
        if (!LoginValidator.checkCodeNotEmpty(activity, false, code)) {
            return;
        }
        showLoading(activity);
        // The token is read from the shared session when the call is made. The success body goes
        // to onLoginSuccess as for a login, but its boolean result is not checked, so RESULT_OK is
        // set either way.
        LoginApi.bind(activity, LoginMsgHandler.getInstance().getAccessToken(), account, code, new ReplyCallback(activity) {
            @Override
            void onOk(String body) {
                LoginUIHelper.onLoginSuccess(activity, body);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    static boolean isOk(String body) {
        try {
            // code must be exactly 200. A missing code reads as 0, and a body that is null or not
            // JSON ends in the catch; both count as failure.
            return new JSONObject(body).optInt("code") == 200;
        } catch (Exception e) {
            return false;
        }
    }

    static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A {code, msg, data} reply: onOk for code 200, else its msg as a toast. */
    private abstract class ReplyCallback extends StringCallback {
        final Activity activity;

        ReplyCallback(Activity activity) {
            this.activity = activity;
        }

        abstract void onOk(String body);

        @Override
        public void onSuccess(Response<String> response) {
            // The dialog is dismissed first, so it is gone before onOk can finish the activity or
            // a toast appears.
            dismissLoading();
            String body = response.body();
            if (isOk(body)) {
                onOk(body);
            } else {
                // A refused reply shows the server's message, with "请求失败" passed as the fallback
                // text.
                toast(activity, LoginUIHelper.getErrorMessage(body, "请求失败"));
            }
        }

        @Override
        public void onError(Response<String> response) {
            dismissLoading();
            // A transport failure has no {code, msg} body to read, so HttpErrorUtil supplies the
            // message.
            toast(activity, HttpErrorUtil.getErrorInfo(response).getMsg());
        }
    }

    /**
     * Used by both the form login and the third-party login. A code-200 reply still counts as
     * failure if onLoginSuccess cannot save it, and then the screen stays open.
     */
    private class LoginCallback extends ReplyCallback {
        LoginCallback(Activity activity) {
            super(activity);
        }

        @Override
        void onOk(String body) {
            if (LoginUIHelper.onLoginSuccess(activity, body)) {
                toast(activity, "登录成功");
                activity.finish();
            } else {
                toast(activity, "登录失败");
            }
        }
    }
}
