package oms.mmc.liba_base.ui.fragment

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView

/**
 * Lists the states a presenter drives on a refreshable list screen, plus a check whether its view
 * still exists.
 */
interface BaseRvRefreshView : BaseMvpView {
    fun emptyMsg()

    fun noMoreData()

    /**
     * Fragment View是否被销毁
     */
    fun isViewDeatched():Boolean

    /**
     * 需要登录在当前界面显示状态
     */
    fun needLoginStatus()

    /**
     * 网络异常在当前界面显示状态
     */
    fun networkErrorView()
}
