/*
 * Reply holding one ContentUserInfo under data, which may be null.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

import oms.mmc.liba_service.bean.ContentUserInfo

data class ApiBaseUserInfoResponseBean(
        val data: ContentUserInfo?
) : Serializable
