/*
 * Extends the shared refreshable list view with callbacks that deliver refreshed and further pages
 * of MessageInfoBean items.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.fragment.BaseRvRefreshView
import oms.mmc.liba_community.bean.MessageInfoBean

interface MessageCenterContract {

    interface View : BaseRvRefreshView {

        fun refreshSuccess(loadDatas: MutableList<MessageInfoBean>)

        fun loadMoreSuccess(loadDatas: MutableList<MessageInfoBean>)
    }
}
