/*
 * Lists what a content list view takes from its presenter: refreshed and load-more pages, content,
 * empty, network-error and no-more states, and like, delete and failure results.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView
import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem

interface ContentListContract {

    interface View : BaseMvpView {

        fun showContentView()

        fun showEmptyView()

        fun refreshSuccess(loadDatas: MutableList<ContentListNormalContentItem>)

        fun showNetworkErrorView()

        fun loadMoreSuccess(loadDatas: MutableList<ContentListNormalContentItem>)

        fun noMoreData()

        fun clickLikeSuccess(contentId: String)

        fun deleteSuccess(contentId: String?)

        fun operationFail(message: String)

        fun isViewDeatched(): Boolean
    }
}
