/*
 * Supplies the community code with channel, app id, user id, login state, key, secret, access
 * token and user info. It also covers formatting timestamps, starting login and showing a login
 * prompt.
 */
package oms.mmc.liba_community.listener

import android.content.Context

import androidx.fragment.app.FragmentActivity

import org.json.JSONObject

interface SocialEventHandler {

    fun getAppChannel(): String

    fun getAppId(): String

    fun getUserId(): String

    fun isLogin(): Boolean

    fun getHmacKey(): String

    fun getHmacSecret(): String

    fun getAccessToken(): String

    fun getUserInfo(): JSONObject

    fun getShowTimeFormatStr(time: Long): String

    fun goLogin(context: Context)

    fun showLoginTipDialog(activity: FragmentActivity?)
}
