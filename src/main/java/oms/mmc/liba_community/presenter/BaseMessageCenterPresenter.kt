/*
 * Abstract presenter base that binds the message center contract's View type to BasePresenter.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.BasePresenter

abstract class BaseMessageCenterPresenter : BasePresenter<MessageCenterContract.View>() {
}
