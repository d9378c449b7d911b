/*
 * Declares the callbacks a system-message list screen receives: a fresh first page after refresh,
 * or a further page to append on load-more.
 */
package oms.mmc.liba_home.presenter

import oms.mmc.liba_base.ui.fragment.BaseRvRefreshView
import oms.mmc.liba_home.bean.SystemMessageInfo

interface SystemMessageContract {
  interface View : BaseRvRefreshView {
    fun refreshSuccess(messages: List<SystemMessageInfo>)

    fun loadMoreSuccess(messages: List<SystemMessageInfo>)
  }
}
