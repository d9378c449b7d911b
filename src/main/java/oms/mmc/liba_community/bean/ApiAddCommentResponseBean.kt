package oms.mmc.liba_community.bean

import java.io.Serializable

/**
 * Reply to adding a comment: the comment as stored.
 */
data class ApiAddCommentResponseBean(
        val data: ApiCommentDataBean.Data.CommentData?
) : Serializable
