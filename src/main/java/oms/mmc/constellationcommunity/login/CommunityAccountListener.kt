/*
 * Supplies the community SDK with the current account and app identity. Login state, user id and
 * access token are read live from LoginMsgHandler on each call, while app id, HMAC key and secret,
 * and channel are fixed strings. ConstellationApplication installs it as the SDK's event handler.
 */
package oms.mmc.constellationcommunity.login

import android.content.Context
import com.velviria.linghit.login.core.LoginMsgHandler
import oms.mmc.liba_community.listener.DefaultSocialEventHandler
import oms.mmc.liba_service.ServiceManager

class CommunityAccountListener : DefaultSocialEventHandler() {
    override fun getUserId(): String {
        // Returns an empty string, not null, when the login is not valid.
        return if (LoginMsgHandler.getMsgHandler().isLoginValid) {
            LoginMsgHandler.getMsgHandler().userId
        } else ""
    }

    override fun goLogin(context: Context) {
        ServiceManager.getInstance().loginService?.goLogin(context)
    }

    override fun getAccessToken(): String {
        return if (LoginMsgHandler.getMsgHandler().isLoginValid) {
            LoginMsgHandler.getMsgHandler().accessToken
        } else ""

    }

    override fun isLogin(): Boolean {
        return LoginMsgHandler.getMsgHandler().isLoginValid
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    override fun getHmacSecret(): String {
        return "YOUR_HMAC_SECRET"
    }

    override fun getHmacKey(): String {
        return "YOUR_HMAC_KEY"
    }

    override fun getAppChannel(): String {
        return "android_constellation_community"
    }
}
