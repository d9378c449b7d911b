/*
 * One system message: its text and its creation time, read from created_at.
 */
package oms.mmc.liba_home.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SystemMessageInfo(

    val content: String,
    @SerializedName("created_at") val createTime: String
) : Serializable
