/*
 * Sends profile registration and profile edit requests through LoginUserApi and reports the
 * outcome to the attached view. Each request shows loading first and ends it in both callbacks. A
 * response counts as success only when the body's code is 200, which calls registerSuccess or
 * editSuccess; any other outcome shows a toast. parseEmotionState turns a displayed
 * relationship-status name into its EmotionState value.
 */
package oms.mmc.liba_login.presenter

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response

import oms.mmc.liba_base.common.BaseCommonType
import oms.mmc.liba_base.common2.ChineseTextConverter
import oms.mmc.liba_login.R
import oms.mmc.liba_login.api.LoginUserApi
import oms.mmc.liba_login.bean.LoginUserRegisterBean

class LoginEditUserInfoPresenter : LoginBasePresenter() {


    /**
     * Sends a new profile. gender and loveState go out as decimal strings, so 2 becomes "2".
     */
    fun registerUser(
        nickName: String?,
        avatar: String?,
        gender: Int,
        birthday: String?,
        loveState: Int,
        phone: String?,
        intro: String?
    ) {
        view?.showLoading()
        // The API takes phone before loveState, which is a different order from this method's
        // parameters, so keep the positions aligned when changing either signature.
        LoginUserApi.registerUser(
            nickName, avatar, gender.toString(), birthday,
            phone, loveState.toString(), intro,
            object : JsonCallback<LoginUserRegisterBean>() {

                override fun onSuccess(response: Response<LoginUserRegisterBean>?) {
                    view?.endLoading()
                    val result = response?.body()
                    // A null response, a null body or any code other than 200 falls through to the
                    // generic toast, even though the HTTP call itself succeeded.
                    if (result?.code == 200) {
                        view?.registerSuccess()
                    } else {
                        view?.showToast("接口好像出了点问题")
                    }
                }

                // endLoading runs before the branch, so the spinner clears on every error path.
                // The network-error text appears only when isActivityValid() is true.
                override fun onError(response: Response<LoginUserRegisterBean>?) {
                    super.onError(response)
                    view?.endLoading()
                    if (isActivityValid()) {
                        view?.showToast(R.string.base_network_error)
                        return
                    }
                    view?.showToast("接口好像出了点问题")
                }
            })
    }

    fun editUserInfo(
        nickName: String?,
        avatar: String?,
        gender: Int,
        birthday: String?,
        loveState: Int,
        intro: String?
    ) {
        view?.showLoading()
        // Unlike registerUser, no phone is sent.
        LoginUserApi.editUser(
            nickName, avatar, gender.toString(), birthday,
            loveState.toString(), intro,
            object : JsonCallback<LoginUserRegisterBean>() {

                // Same success rule as registration: only body code 200 calls editSuccess.
                override fun onSuccess(response: Response<LoginUserRegisterBean>?) {
                    view?.endLoading()
                    val result = response?.body()
                    if (result?.code == 200) {
                        view?.editSuccess()
                    } else {
                        view?.showToast("接口好像出了点问题")
                    }
                }

                override fun onError(response: Response<LoginUserRegisterBean>?) {
                    super.onError(response)
                    view?.endLoading()
                    if (isActivityValid()) {
                        view?.showToast(R.string.base_network_error)
                        return
                    }
                    view?.showToast("接口好像出了点问题")
                }
            })
    }

    /**
     * 解析用户情感状态属性
     */
    fun parseEmotionState(stateName: String): BaseCommonType.EmotionState? {
        // The input and every enum name both go through simplified-script conversion, so a
        // traditional-script name matches the same state as its simplified form.
        val textStateName = ChineseTextConverter.convertToSimplified(stateName)

        val state1 = ChineseTextConverter.convertToSimplified(BaseCommonType.EmotionState.STATE_SINGLE.stateName)
        val state2 = ChineseTextConverter.convertToSimplified(BaseCommonType.EmotionState.STATE_IN_LOVE.stateName)
        val state3 = ChineseTextConverter.convertToSimplified(BaseCommonType.EmotionState.STATE_MARRIED.stateName)
        val state4 = ChineseTextConverter.convertToSimplified(BaseCommonType.EmotionState.STATE_DIVORCED.stateName)

        // Any name that matches none of the four states returns STATE_UN_CHOOSE. Despite the
        // nullable return type, this method never returns null.
        return when (textStateName) {
            state1 -> BaseCommonType.EmotionState.STATE_SINGLE
            state2 -> BaseCommonType.EmotionState.STATE_IN_LOVE
            state3 -> BaseCommonType.EmotionState.STATE_MARRIED
            state4 -> BaseCommonType.EmotionState.STATE_DIVORCED
            else -> BaseCommonType.EmotionState.STATE_UN_CHOOSE
        }
    }

    /**
     * Intentionally empty: this presenter loads nothing at start and acts only when a request
     * method is called.
     */
    override fun initData() {}

}
