package oms.mmc.liba_login.service

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.velviria.linghit.login.core.LoginMsgHandler

import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_login.ui.activity.LoginEditUserInfoActivity
import oms.mmc.liba_login.ui.dialog.YoungModeDialog
import oms.mmc.liba_service.bean.ContentUserInfo
import oms.mmc.liba_service.login.ILoginService

/**
 * Registers this service with ARouter, so callers can look it up by the path "/login/main".
 */
@Route(path = "/login/main")
class LoginServiceImpl: ILoginService {
    override fun goLogin(context: Context?) {
        LoginMsgHandler.getMsgHandler().msgClick.goLogin(context)
    }

    /**
     * Registration state is kept only in this instance's memory and reads false until
     * setRegisteredYet is called.
     */
    private var mRegistered = false

    override fun setRegisteredYet(registered: Boolean) {
        mRegistered = registered
    }

    override fun goRegisterUserInfo(any: Any?, phoneNum: String) {
        LoginEditUserInfoActivity.startWithPhone(any, phoneNum)
    }

    override fun init(context: Context?) {
    }

    override fun getYoungPeopleDialog(): BaseDialogFragment {
        // Back-key dismissal is turned off, so the dialog has to be closed another way.
        return YoungModeDialog().apply { setBackDismissEnabled(false) }
    }

    override val isRegistered get() = mRegistered

    override fun goEditUserInfo(any: Any?, userInfo: ContentUserInfo) {
        LoginEditUserInfoActivity.startWithUserInfo(any, userInfo)
    }

    override fun isLogin(context: Context?) = LoginMsgHandler.getMsgHandler().isLoginValid

    override fun goUserProfile(context: Context?) {}
}
