/*
 * Common base that binds login presenters to the profile editing view.
 */
package oms.mmc.liba_login.presenter

import oms.mmc.liba_base.ui.BasePresenter

abstract class LoginBasePresenter : BasePresenter<LoginEditUserInfoContract.View>()
