/*
 * Gives SocialEventHandler a base that subclasses can partly override. Every identity, credential
 * and channel getter returns an empty string, isLogin is always false, getUserInfo returns a new
 * empty JSONObject and goLogin does nothing. Only two members do real work: time formatting goes
 * to DateAndScreenUtils.formatMonthDay, and showLoginTipDialog opens a LoginTipDialog.
 */
package oms.mmc.liba_community.listener

import android.content.Context

import androidx.fragment.app.FragmentActivity

import oms.mmc.liba_community.ui.dialog.LoginTipDialog
import oms.mmc.liba_community.utils.DateAndScreenUtils

import org.json.JSONObject

/*
默认的基类，可供开发者实现
 */

open class DefaultSocialEventHandler : SocialEventHandler {
    override fun getAppChannel(): String = ""

    override fun getAppId(): String = ""

    override fun getUserId(): String = ""

    override fun isLogin(): Boolean = false

    override fun getHmacKey(): String = ""

    override fun getHmacSecret(): String = ""

    override fun getAccessToken(): String = ""

    override fun getUserInfo(): JSONObject {
        return JSONObject()
    }

    override fun getShowTimeFormatStr(time: Long): String {
        return DateAndScreenUtils.formatMonthDay(time)
    }

    override fun goLogin(context: Context) {

    }

    override fun showLoginTipDialog(activity: FragmentActivity?) {
        // A null activity shows nothing. The dialog's class simple name is used as its fragment
        // tag.
        activity?.let { LoginTipDialog().show(it.supportFragmentManager, LoginTipDialog::class.java.simpleName) }
    }
}
