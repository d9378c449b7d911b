package oms.mmc.liba_login.handler

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast

import com.velviria.linghit.login.fragment.BindEmailFragment
import com.velviria.linghit.login.fragment.EmailForgotFragment
import com.velviria.linghit.login.core.DefaultLoginMsgClick
import com.velviria.linghit.login.ui.LoginDisplayActivity

import oms.mmc.liba_login.R
import oms.mmc.liba_login.edituserinfo.LoginFragment
import oms.mmc.liba_service.ServiceManager

class LoginHostDelegate : DefaultLoginMsgClick() {
    override fun getAppName(context: Context?): String {
        // Falls back to an empty name when no context is given.
        return context?.resources?.getString(R.string.app_name) ?: ""
    }

    override fun getAppid(): String {
        return "YOUR_APP_ID"
    }

    override fun goToWeb(context: Context?, url: String?) {
    }

    override fun goProfile(context: Context?, flag: Boolean) {
    }

    override fun goKeFu(context: Context?) {
        Toast.makeText(context, "打开客服", Toast.LENGTH_LONG).show()
    }

    override fun goBindEmail(activity: Activity?) {
        // The result comes back to this activity's onActivityResult under request code 100.
        LoginDisplayActivity.launchForResult(activity, BindEmailFragment::class.java, Bundle(), 100)
    }

    override fun goOldLogin(context: Context?) {
        val bundle = Bundle()
        // Marks the display fragment as the login screen.
        bundle.putBoolean("display_fragment_is_login", true)
        LoginDisplayActivity.launchWithBundle(context, LoginFragment::class.java, bundle)
    }

    override fun goEmailForgot(context: Context?) {
        LoginDisplayActivity.launch(context, EmailForgotFragment::class.java)
    }

    /**
     * A null activity does nothing. Code 1 opens the user agreement and any other code opens the
     * privacy policy; nothing opens if homeService is null.
     */
    override fun goToPrivacyActivity(activity: Activity?, code: Int) {
        if (activity != null){
            if (code == 1){
                ServiceManager.getInstance().homeService?.goUserAgreement(activity)
            } else {
                ServiceManager.getInstance().homeService?.goPrivacyPolicy(activity)
            }
        }
    }

}
