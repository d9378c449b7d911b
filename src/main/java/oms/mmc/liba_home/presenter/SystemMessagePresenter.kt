/*
 * Binds the system-message presenter type to its contract view.
 */
package oms.mmc.liba_home.presenter

import oms.mmc.liba_base.ui.BasePresenter

abstract class SystemMessagePresenter :
  BasePresenter<SystemMessageContract.View>()
