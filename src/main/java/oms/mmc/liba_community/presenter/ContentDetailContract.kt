/*
 * Defines what the content detail view must offer its presenter: the content, its comments, empty
 * and deleted states, results of liking, commenting, deleting and reporting, and failure messages.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView
import oms.mmc.liba_community.bean.ApiCommentDataBean
import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem

interface ContentDetailContract {

    interface View : BaseMvpView {

        fun showContent(content: ContentListNormalContentItem)

        fun contentDeleted()

        fun showEmptyView()

        fun showCommentInfo(commentData: MutableList<ApiCommentDataBean.Data.CommentData>)

        fun likeSuccess(contentId: String)

        fun addCommentSuccess(data: ApiCommentDataBean.Data.CommentData)

        fun emptyComment()

        fun deleteSuccess()

        fun reportSuccess()

        fun operationFail(message: String)

        /**
         * ContentDetailPresenterImpl checks this first in each network callback and drops the
         * result when it returns true.
         */
        fun isViewDeatched(): Boolean
    }
}
