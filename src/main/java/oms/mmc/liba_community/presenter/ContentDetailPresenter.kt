/*
 * Abstract presenter base bound to the content detail view contract.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.BasePresenter

abstract class ContentDetailPresenter : BasePresenter<ContentDetailContract.View>()
