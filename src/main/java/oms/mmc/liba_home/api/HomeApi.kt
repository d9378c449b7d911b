/*
 * Sends GET requests for the user center and for paged system messages through OkGo, which
 * delivers the parsed JSON to the caller's callback. Each call first adds the access token to
 * OkGo's shared headers when the login is valid. It then attaches per-request headers that
 * HttpAuthUtil builds from the same host and path as the URL.
 */
package oms.mmc.liba_home.api

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.velviria.linghit.login.core.LoginMsgHandler

import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.api.HttpAuthUtil
import oms.mmc.liba_home.bean.ApiSystemMessageListDataBean
import oms.mmc.liba_home.bean.ApiUserCenterUserInfoResponseBean

/**
 * Home 模块接口集合。
 */
object HomeApi {
    fun getUserCenter(callback: JsonCallback<ApiUserCenterUserInfoResponseBean>) {
        addTokenHeader()
        val headers: HttpHeaders = HttpAuthUtil.getHeaders(BaseApplication.getContext(), ApiConfig.getHost(), "/zodiac-friend/user/center")
        OkGo.get<ApiUserCenterUserInfoResponseBean>(ApiConfig.buildUrl("/zodiac-friend/user/center"))
                .headers(headers)
                .execute(callback)
    }

    fun getSystemMessages(page: Int, callback: JsonCallback<ApiSystemMessageListDataBean>) {
        addTokenHeader()
        val headers: HttpHeaders = HttpAuthUtil.getHeaders(BaseApplication.getContext(), ApiConfig.getHost(), "/zodiac-friend/msg/sys")
        val params = HttpParams()
        // The page size is fixed at 10; only the page number comes from the caller.
        params.put("size", 10)
        params.put("page", page)
        OkGo.get<ApiSystemMessageListDataBean>(ApiConfig.buildUrl("/zodiac-friend/msg/sys"))
                .headers(headers)
                .params(params)
                .execute(callback)
    }

    /**
     * Writes into OkGo's common headers, which apply to every later request from that instance and
     * not just this one; when the login is not valid, nothing is added or removed.
     */
    private fun addTokenHeader() {
        val handler = LoginMsgHandler.getMsgHandler()
        if (handler.isLoginValid()) {
            val headers = HttpHeaders()
            headers.put("access-token", LoginMsgHandler.getMsgHandler().getAccessToken())
            OkGo.getInstance().addCommonHeaders(headers)
        }
    }
}
