/*
 * Supplies the app-specific actions that the login library calls back into, overriding
 * DefaultLoginMsgClick. Login goes through the one-click flow: LoginApi exchanges its token for
 * user info, and the response goes to LoginUIHelper. A failure at any step is shown as a short
 * toast on the same Activity. Other hooks open library fragments inside LoginDisplayActivity or
 * route agreement pages to the home service.
 */
package oms.mmc.liba_login.handler

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.velviria.linghit.login.fragment.BindEmailFragment
import com.velviria.linghit.login.fragment.EmailForgotFragment
import com.velviria.linghit.login.core.DefaultLoginMsgClick
import com.velviria.linghit.login.helper.LoginUIHelper
import com.velviria.linghit.login.http.LoginApi
import com.velviria.linghit.login.ui.LoginDisplayActivity
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpErrorUtil

import oms.mmc.liba_login.R
import oms.mmc.liba_login.edituserinfo.LoginFragment
import oms.mmc.liba_service.ServiceManager
import oms.mmc.shanyan.ShanYanLogin

class LoginHostDelegate : DefaultLoginMsgClick() {
    override fun getAppName(context: Context?): String {
        // A null context yields an empty name rather than throwing.
        return context?.resources?.getString(R.string.app_name) ?: ""
    }

    override fun getAppid(): String {
        return "YOUR_APP_ID"
    }

    /**
     * Opens the one-click page; its login saves the token and the user, a failure is told to the
     * user. Without an Activity the classic login opens.
     */
    override fun goLogin(context: Context?) {
        val activity = context as? Activity ?: return super.goLogin(context)
        // Local helper so every failure path toasts on the same activity.
        fun tell(message: String?) = Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        ShanYanLogin.getInstance().login(activity, object : ShanYanLogin.OnLoginCallback {
            override fun onSuccess(token: String?, data: String?) {
                LoginApi.requestUserInfo(activity, token, object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        // onLoginSuccess returns false when it does not accept the body; the toast
                        // then shows the message LoginUIHelper extracts, with 登录失败 passed as the
                        // fallback.
                        if (!LoginUIHelper.onLoginSuccess(activity, response.body())) {
                            tell(LoginUIHelper.getErrorMessage(response.body(), "登录失败"))
                        }
                    }

                    override fun onError(response: Response<String>) {
                        // HttpErrorUtil turns network or HTTP failures into a message for the
                        // toast.
                        tell(HttpErrorUtil.getErrorInfo(response).msg)
                    }
                })
            }

            override fun onError(message: String?) {
                tell(message)
            }
        })
    }

    override fun goToWeb(context: Context?, url: String?) {
    }

    override fun goProfile(context: Context?, justUpdateData: Boolean) {
    }

    override fun goKeFu(context: Context?) {
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show()
    }

    override fun goBindEmail(activity: Activity?) {
        // Request code 100 is what the calling activity receives in onActivityResult when the bind
        // screen finishes.
        LoginDisplayActivity.launchForResult(activity, BindEmailFragment::class.java, Bundle(), 100)
    }

    override fun goOldLogin(context: Context?) {
        val bundle = Bundle()
        // LoginFragment opens with display_fragment_is_login set to true in its arguments.
        bundle.putBoolean("display_fragment_is_login", true)
        LoginDisplayActivity.launchWithArgs(context, LoginFragment::class.java, bundle)
    }

    override fun goEmailForgot(context: Context?) {
        LoginDisplayActivity.launch(context, EmailForgotFragment::class.java)
    }

    override fun goToPrivacyActivity(activity: Activity?, code: Int) {
        // A null activity does nothing. Code 1 opens the user agreement and any other code opens
        // the privacy policy, and nothing opens when the home service is null.
        if (activity != null){
            if (code == 1){
                ServiceManager.getInstance().homeService?.goUserAgreement(activity)
            } else {
                ServiceManager.getInstance().homeService?.goPrivacyPolicy(activity)
            }
        }
    }

}
