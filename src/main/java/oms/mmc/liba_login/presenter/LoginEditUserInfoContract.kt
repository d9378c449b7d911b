/*
 * Defines the callbacks a profile screen receives when registration or a profile edit succeeds.
 */
package oms.mmc.liba_login.presenter

import oms.mmc.liba_base.ui.BaseContract

interface LoginEditUserInfoContract {

    interface View : BaseContract.BaseMvpView {
        fun registerSuccess()
        fun editSuccess()
    }
}
