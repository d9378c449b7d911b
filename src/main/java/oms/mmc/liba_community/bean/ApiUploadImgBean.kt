/*
 * Models an image-upload reply whose nested Data carries the resource id, thumbnail URL and full
 * URL.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

data class ApiUploadImgBean(
        val code: Int,
        val data: Data,
        val msg: String
) : Serializable {
    data class Data(
            val res_id: String,
            val thumb_url: String,
            val url: String
    ) : Serializable
}
