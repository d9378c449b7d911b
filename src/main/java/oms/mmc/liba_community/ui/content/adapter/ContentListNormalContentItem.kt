/*
 * Serializable content list entry holding a post with its counts, images, author and like state.
 * Gson maps JSON created_at to createTime, and a had_liked value of 1 means liked.
 */
package oms.mmc.liba_community.ui.content.adapter

import com.google.gson.annotations.SerializedName
import oms.mmc.liba_service.bean.ContentUserInfo

data class ContentListNormalContentItem(
    val app_id: Int,
    var comment_sum: Int,
    val content: String,
    val id: Int,
    val image: MutableList<ContentImageBean>,
    var like: Int,
    val status: String,
    val userInfo: ContentUserInfo,
    @SerializedName("created_at")
    val createTime: String,
    var had_liked: Int


) : ContentBaseItem() {
    fun isLiked(): Boolean {
        return had_liked == 1
    }

    /**
     * Only the flag changes; the like count stays as it was.
     */
    fun setIsLiked() {
        had_liked = 1
    }
}
