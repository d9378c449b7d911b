/*
 * Maps one message record from JSON, with Gson's SerializedName binding snake_case keys such as
 * created_at and article_type onto camelCase properties.
 */
package oms.mmc.liba_community.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MessageInfoBean(
        val id: Int,
        @SerializedName("text_id")
        val textId: Int,
        @SerializedName("to_user_id")
        val toUserId: String,
        val content: String,
        val type: Int,
        @SerializedName("created_at")
        val createTime: String,
        @SerializedName("user")
        val userName: String,
        @SerializedName("avatar")
        val userAvatar: String,
        @SerializedName("to_user")
        val toUserName: String,
        @SerializedName("article_type")
        val articleType: String,
        @SerializedName("article_content")
        val articleContent: String
) : Serializable
