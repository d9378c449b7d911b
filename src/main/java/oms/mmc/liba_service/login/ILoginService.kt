/*
 * ARouter provider contract for login and profile flows: registration and editing screens, login,
 * profile, login-state checks, a young-people dialog, and a registered flag read through
 * isRegistered and written through setRegisteredYet.
 */
package oms.mmc.liba_service.login

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import oms.mmc.liba_base.ui.BaseDialogFragment
import oms.mmc.liba_service.bean.ContentUserInfo

interface ILoginService : IProvider {

    fun goRegisterUserInfo(activity: Any?, account: String)

    fun goEditUserInfo(activity: Any?, info: ContentUserInfo)

    fun goLogin(context: Context?)

    fun goUserProfile(context: Context?)

    fun isLogin(context: Context?): Boolean

    fun getYoungPeopleDialog(): BaseDialogFragment

    val isRegistered: Boolean

    fun setRegisteredYet(isRegistered : Boolean)
}
