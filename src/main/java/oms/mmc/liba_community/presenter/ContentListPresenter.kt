/*
 * Abstract presenter base bound to the content list view contract.
 */
package oms.mmc.liba_community.presenter

import oms.mmc.liba_base.ui.BasePresenter

abstract class ContentListPresenter : BasePresenter<ContentListContract.View>()
