package oms.mmc.liba_community.bean

import java.io.Serializable

import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem

/**
 * Reply to publishing a post and to reading one; null data on a read means the post is deleted.
 */
data class ApiUploadContentResponseBean(
        val code: Int,
        val data: ContentListNormalContentItem?
) : Serializable
