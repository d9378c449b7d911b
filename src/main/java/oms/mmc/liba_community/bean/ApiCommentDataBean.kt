/*
 * Mirrors the nested JSON of a comment list. The outer data and the inner data can each be null,
 * so callers reach the list as data?.data?.data. Every CommentData field is declared non-null.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

/**
 * Comments of one post, newest first as the server orders them.
 */
data class ApiCommentDataBean(
        val data: Data?
) : Serializable {
    data class Data(
            val data: MutableList<CommentData>?
    ) : Serializable {
        /**
         * operateType 2 marks a reply to to_user_name.
         */
        data class CommentData(
                val user_id: String,
                val user_name: String,
                val user_avatar: String,
                val created_at: String,
                val content: String,
                val operateType: Int,
                val to_user_name: String
        ) : Serializable
    }
}
