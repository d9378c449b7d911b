/*
 * Displays the personal-center tab: a user header (name, gender, age and constellation tags,
 * avatar) and rows for user info, my content and settings. onViewCreated wires the row clicks and
 * sets the login state, and onResume sets it again each time the tab returns. When logged in,
 * loadUserInfo fetches user-center data through HomeApi; bindUserInfo fills the header on success,
 * and any empty response shows the registration prompt instead. The cached userInfo decides
 * whether a header click opens editing or registration, and a 3002 result with RESULT_OK fetches
 * the data again.
 */
package oms.mmc.liba_home.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.linghit.login.core.LoginMsgHandler
import mmc.image.ImageLoader
import oms.mmc.liba_base.ui.BaseSimpleFragment
import oms.mmc.liba_base.view.CommonGenderImageView
import oms.mmc.liba_base.view.TagsLayout
import oms.mmc.liba_home.R
import oms.mmc.liba_home.api.HomeApi
import oms.mmc.liba_home.bean.ApiUserCenterUserInfoResponseBean
import oms.mmc.liba_home.ui.mine.SettingActivity
import oms.mmc.liba_service.ServiceManager
import oms.mmc.liba_service.bean.ContentUserInfo

class MineFragment : BaseSimpleFragment(), View.OnClickListener {

    /**
     * Set only by bindUserInfo and never cleared here; while it is null, a logged-in header click
     * goes to registration instead of editing.
     */
    private var userInfo: ContentUserInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.home_mine_tab_fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled result, leaves the header as it is.
        if (requestCode == 3002 && resultCode == Activity.RESULT_OK) {
            loadUserInfo()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // Each branch looks up the row by id again and compares it with the clicked view; a click
        // from any other view reaches the empty else.
        when (v) {
            requireView().findViewById<ConstraintLayout>(R.id.Mine_clUserInfoLayout) -> {
                handleUserInfoClick()
            }
            requireView().findViewById<ConstraintLayout>(R.id.Mine_clMyContent) -> {
                // If communityService is null, the click does nothing.
                ServiceManager.getInstance().communityService?.goMyContent(activity)
            }
            requireView().findViewById<ConstraintLayout>(R.id.Mine_clSetting) -> {
                openSettings()
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // On the first display both onViewCreated and onResume run this, so a logged-in user
        // causes two fetches.
        updateLoginState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        updateLoginState()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The title view is optional, through view?, but the three rows go through requireView, so
     * this must run after the view exists.
     */
    private fun initViews() {
        view?.findViewById<TextView>(R.id.BaseCommonTop_tvTitle)?.let {
            it.text = resources.getString(R.string.home_personal_center)
        }
        requireView().findViewById<ConstraintLayout>(R.id.Mine_clUserInfoLayout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.Mine_clMyContent).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.Mine_clSetting).setOnClickListener(this)
    }

    /**
     * Reuses the login-now text with fixed wording, hides the name, gender and tags, and resets
     * the avatar; called only when a fetch returns no usable data.
     */
    private fun showRegisterPrompt() {
        requireView().findViewById<TextView>(R.id.Mine_tvUserName).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.Mine_tvLoginNow).run {
            visibility = View.VISIBLE
            text = "完善注册信息"
        }
        requireView().findViewById<CommonGenderImageView>(R.id.Mine_ivGender).visibility = View.GONE
        requireView().findViewById<TagsLayout>(R.id.Mine_llUserTags).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.Mine_ivUserAvatar).setImageResource(R.drawable.base_common_default_avatar)
    }


    /**
     * The field keeps the bean for later clicks, and the local copy shadows it for the binding
     * below.
     */
    private fun bindUserInfo(userInfoBean: ApiUserCenterUserInfoResponseBean.DataBean) {
        userInfo = userInfoBean.userInfo
        val userInfo = userInfoBean.userInfo

        requireView().findViewById<TextView>(R.id.Mine_tvUserName).text = userInfo.nickName
        requireView().findViewById<CommonGenderImageView>(R.id.Mine_ivGender).setGender(userInfo.gender)

        // For example, age 25 gives the tags "25岁" followed by constellationName; removeAllViews
        // runs first, so binding again does not stack old tags.
        val tags = ArrayList<String>(3)
        tags.add(userInfo.age.toString() + "岁")
        tags.add(userInfo.constellationName)
        requireView().findViewById<TagsLayout>(R.id.Mine_llUserTags).run {
            removeAllViews()
            setTags(tags)
        }
        // The avatar loads only while the fragment is attached to an activity, with the default
        // avatar as fallback.
        activity?.let { act ->
            ImageLoader.getInstance().load(act, userInfo.avatar, requireView().findViewById<ImageView>(R.id.Mine_ivUserAvatar), R.drawable.base_common_default_avatar)
        }
    }

    /**
     * Three outcomes: logged in with cached info opens editing, logged in without info opens
     * registration with the stored phone (empty if null), and logged out opens login.
     */
    private fun handleUserInfoClick() {
        val loginHandler: LoginMsgHandler = LoginMsgHandler.getMsgHandler()
        if (loginHandler.isLoginValid) {
            if (userInfo != null) {
                ServiceManager.getInstance().loginService?.goEditUserInfo(this, userInfo!!)
            } else {
                //去完善用户信息
                val phone = loginHandler.phone ?: ""
                ServiceManager.getInstance().loginService?.goRegisterUserInfo(this, phone)
            }
        } else {
            //去登录
            ServiceManager.getInstance().loginService?.goLogin(context)
        }
    }

    private fun openSettings() {
        startActivity(Intent(context, SettingActivity::class.java))
    }


    /**
     * The logged-in branch shows the profile views and starts a fetch; the logged-out branch shows
     * the login-now text and the default avatar. Neither branch clears userInfo.
     */
    private fun updateLoginState() {
        val loginHandler: LoginMsgHandler = LoginMsgHandler.getMsgHandler()
        if (loginHandler.isLoginValid) {
            requireView().findViewById<TagsLayout>(R.id.Mine_llUserTags).visibility = View.VISIBLE
            requireView().findViewById<CommonGenderImageView>(R.id.Mine_ivGender).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.Mine_tvUserName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.Mine_tvLoginNow).visibility = View.GONE
            loadUserInfo()
        } else {
            requireView().findViewById<TextView>(R.id.Mine_tvUserName).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.Mine_tvLoginNow).run {
                visibility = View.VISIBLE
                setText(R.string.home_mine_login_now)
            }
            requireView().findViewById<CommonGenderImageView>(R.id.Mine_ivGender).visibility = View.GONE
            requireView().findViewById<TagsLayout>(R.id.Mine_llUserTags).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.Mine_ivUserAvatar).setImageResource(R.drawable.base_common_default_avatar)
        }
    }

    private fun loadUserInfo() {
        // Only an explicit false stops here; if loginService is null, null == false evaluates to
        // false and the request is still sent.
        if (ServiceManager.getInstance().loginService?.isLogin(context) == false) {
            return
        }

        // Only onSuccess is overridden, so this fragment updates the UI only when a response
        // arrives.
        HomeApi.getUserCenter(object : JsonCallback<ApiUserCenterUserInfoResponseBean>() {
            override fun onSuccess(response: Response<ApiUserCenterUserInfoResponseBean>?) {
                // The fragment's view may already be gone when the request completes
                if (view?.findViewById<TextView>(R.id.Mine_tvUserName) == null) {
                    return
                }
                // A null at any step (response, body or data) counts as failure; for example, a
                // body whose data is null shows the registration prompt.
                var isSuccess = true
                if (response == null) {
                    isSuccess = false
                } else {
                    val responseBean = response.body()
                    if (responseBean == null) {
                        isSuccess = false
                    } else {
                        val data = responseBean.data
                        if (data == null) {
                            isSuccess = false
                        } else {
                            bindUserInfo(data)
                        }
                    }
                }
                if (!isSuccess) {
                    showRegisterPrompt()
                }
            }
        })
    }

}
