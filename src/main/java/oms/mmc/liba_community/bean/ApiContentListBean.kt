/*
 * ContentListPresenterImpl reads the posts from body.data.data and the page count from
 * body.data.last_page; both data levels may be null.
 */
package oms.mmc.liba_community.bean

import java.io.Serializable

import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem

/**
 * One page of posts; last_page is the number of the last page there is.
 */
data class ApiContentListBean(
        val data: Data?
) : Serializable {
    data class Data(
            val data: MutableList<ContentListNormalContentItem>?,
            val last_page: Int
    ) : Serializable
}
