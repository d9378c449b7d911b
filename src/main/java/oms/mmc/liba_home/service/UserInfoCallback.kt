/*
 * Adapts an OkGo JsonCallback to CommonDataCallback, so the caller receives only the user profile
 * from the parsed response.
 */
package oms.mmc.liba_home.service

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response

import oms.mmc.liba_home.bean.ApiUserCenterUserInfoResponseBean
import oms.mmc.liba_service.callback.CommonDataCallback

class UserInfoCallback(private val callback: CommonDataCallback) : JsonCallback<ApiUserCenterUserInfoResponseBean>() {
    override fun onSuccess(response: Response<ApiUserCenterUserInfoResponseBean>?) {
        // The null-checked chain passes null when the response, body or data is absent.
        callback.onGetData(response?.body()?.data?.userInfo)
    }

    override fun onError(response: Response<ApiUserCenterUserInfoResponseBean>?) {
        // Runs the base error handling before reporting null.
        super.onError(response)
        callback.onGetData(null)
    }
}
