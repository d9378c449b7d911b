/*
 * Declares the user center view: it displays a ContentUserInfo and answers the isViewDeathed
 * query.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.BaseContract.BaseMvpView
import oms.mmc.liba_service.bean.ContentUserInfo

interface UserCenterContract {
    interface View : BaseMvpView {

        fun showUserInfo(userInfo: ContentUserInfo)

        fun isViewDeathed(): Boolean
    }
}
