/*
 * Sends the user profile create and edit requests as form posts through OkGo and reports to the
 * caller's JsonCallback. Each call builds HttpParams and gets headers from HttpAuthUtil using the
 * current host and request path. It then stores the access token as an OkGo common header before
 * executing, so the token travels with this request and with later ones.
 */
package oms.mmc.liba_login.api

import android.content.Context
import android.text.TextUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.velviria.linghit.login.core.LoginMsgHandler

import oms.mmc.liba_community.api.HttpAuthUtil
import oms.mmc.liba_login.LoginContextHolder
import oms.mmc.liba_login.bean.LoginUserRegisterBean

object LoginUserApi {

    /**
     * Read on every access, so it reflects whatever context LoginContextHolder holds at call time,
     * which may be null.
     */
    private val appContext: Context?
        get() = LoginContextHolder.getInstance().context

    fun registerUser(nickname: String?, avatar: String?, gender: String?, birthday: String?, phone: String?,
                     affective_state: String?, intro: String?,
                     callback: JsonCallback<LoginUserRegisterBean>) {
        val params = HttpParams()
        params.put("nickname", nickname)
        params.put("avatar", avatar)
        params.put("gender", gender)
        params.put("birthday", birthday)
        params.put("phone", phone)
        params.put("affective_state", affective_state)
        // intro is sent only when non-empty, while the other fields are put even if they are null
        // or empty.
        if (!TextUtils.isEmpty(intro)) {
            params.put("intro", intro)
        }
        // The path given here is the same one passed to buildUrl below; changing one without the
        // other makes them disagree.
        val headers = HttpAuthUtil.postHeaders(appContext, ApiEndpoints.host, "/zodiac-friend/user")
        attachAccessToken()
        OkGo.post<LoginUserRegisterBean>(ApiEndpoints.buildUrl("/zodiac-friend/user"))
                .params(params)
                .headers(headers)
                .execute(callback);
    }

    /**
     * Same request as registerUser but on the edit path, and phone is not sent.
     */
    fun editUser(nickname: String?, avatar: String?, gender: String?, birthday: String?,
                     affective_state: String?, intro: String?,
                     callback: JsonCallback<LoginUserRegisterBean>) {
        val params = HttpParams()
        params.put("nickname", nickname)
        params.put("avatar", avatar)
        params.put("gender", gender)
        params.put("birthday", birthday)
        params.put("affective_state", affective_state)
        if (!TextUtils.isEmpty(intro)) {
            params.put("intro", intro)
        }
        val headers = HttpAuthUtil.postHeaders(appContext, ApiEndpoints.host, "/zodiac-friend/user/edit")
        attachAccessToken()
        OkGo.post<LoginUserRegisterBean>(ApiEndpoints.buildUrl("/zodiac-friend/user/edit"))
                .params(params)
                .headers(headers)
                .execute(callback);
    }

    private fun attachAccessToken() {
        val handler = LoginMsgHandler.getMsgHandler()
        // With no valid login nothing is added or removed, so a token stored by an earlier call
        // stays in the common headers.
        if (handler.isLoginValid) {
            val headers = HttpHeaders()
            headers.put("access-token", LoginMsgHandler.getMsgHandler().getAccessToken())
            OkGo.getInstance().addCommonHeaders(headers)
        }
    }
}
