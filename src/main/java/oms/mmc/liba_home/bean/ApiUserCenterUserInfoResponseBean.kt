/*
 * Models the user-center response. UserInfoCallback reads only data.userInfo from it, so the
 * follow, fan and synastry counts go unused there.
 */
package oms.mmc.liba_home.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import oms.mmc.liba_service.bean.ContentUserInfo

data class ApiUserCenterUserInfoResponseBean(
    val code: Int,
    val data: DataBean,
    val msg: String
) : Serializable {
    /**
     * Declared inner, so each instance holds a reference to its enclosing response.
     */
    inner class DataBean(
        @SerializedName("user_info") val userInfo: ContentUserInfo,
        @SerializedName("fallow_num") val followCount: Int,
        @SerializedName("fans_num") val fansCount: Int,
        @SerializedName("synastry_num") val constellationCount: Int
    ) : Serializable
}
