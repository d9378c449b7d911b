/*
 * Declares what a host app supplies to the login module: channel, app id, token, user id, HMAC key
 * and secret, and user info as JSON, each nullable.
 */
package oms.mmc.liba_login.listener

import org.json.JSONObject

interface LoginEventHandler {
    /**
     * 渠道号
     */
    fun getAppChannel(): String?

    /**
     * 登录用户的token
     */
    fun getAccessToken(): String?

    /**
     * 登录用户唯一不变的标识
     */
    fun getUserId(): String?

    /**
     * 应用id
     */
    fun getAppId(): String?

    fun getHmacKey(): String?

    fun getHmacSecret(): String?

    fun getUserInfo(): JSONObject?
}
