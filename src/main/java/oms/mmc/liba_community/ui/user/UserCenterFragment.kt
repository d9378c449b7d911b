/*
 * Shows a user's profile as the view half of an MVP pair, with UserCenterPresenter built from the
 * fragment arguments that carry the userId. When the view is created, it sets up the top bar, adds
 * a content list child fragment and asks the presenter to load the user, which later calls back
 * into showUserInfo. The right-hand menu offers a report option. Choosing it goes through
 * ensureLoggedIn before the presenter's reportUser is called.
 */
package oms.mmc.liba_community.ui.user

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velviria.linghit.login.core.LoginMsgHandler
import mmc.image.ImageLoader
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_base.ui.BaseMvpFragment
import oms.mmc.liba_base.ui.dialog.MenuWindow
import oms.mmc.liba_base.view.CommonGenderImageView
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.presenter.UserCenterContract
import oms.mmc.liba_community.presenter.UserCenterPresenter
import oms.mmc.liba_community.ui.content.ContentListFragment
import oms.mmc.liba_service.ServiceManager
import oms.mmc.liba_service.bean.ContentUserInfo

class UserCenterFragment: BaseMvpFragment<UserCenterContract.View, UserCenterPresenter>(), UserCenterContract.View, MenuWindow.OnOptionClickListener {

    private var contentFragment: ContentListFragment? = null

    override fun getLayoutId(): Int = R.layout.social_fragment_user_center

    /**
     * The view counts as gone when there is no root view or the root has no avatar ImageView.
     */
    override fun isViewDeathed(): Boolean = view?.findViewById<ImageView>(R.id.UserCenter_ivAvatar) == null

    override fun createPresenter(): UserCenterPresenter {
        // arguments carry the "userId" entry from newInstance.
        return UserCenterPresenter(arguments)
    }

    override fun createView(): UserCenterContract.View {
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three steps use requireView() or the child fragment manager, so they run here, after
        // the view exists, and not earlier.
        initTopBar()
        loadContentFragment()
        loadUserInfo()
    }

    override fun showUserInfo(userInfo: ContentUserInfo) {
        // The default avatar drawable is passed as the placeholder for the image load.
        ImageLoader.getInstance().loadImage(activity, userInfo.avatar, requireView().findViewById(R.id.UserCenter_ivAvatar), R.drawable.social_common_default_avatar)
        requireView().findViewById<TextView>(R.id.UserCenter_tvUserName).text = userInfo.nickName
        // The string resource takes two format arguments, age first and then constellationName.
        requireView().findViewById<TextView>(R.id.UserCenter_tvUserAgeAndConstellation).text = resources.getString(R.string.social_user_center_age_constellation, userInfo.age, userInfo.constellationName)
        requireView().findViewById<TextView>(R.id.UserCenter_tvUserDescription).text = userInfo.tips
        requireView().findViewById<CommonGenderImageView>(R.id.UserCenter_ivGender).setGender(userInfo.gender)
        // TextUtils.isEmpty is true for both null and "", so either gives the fixed
        // empty-description string instead of formatted text.
        val descriptionText = if (TextUtils.isEmpty(userInfo.userDescription)) resources.getString(R.string.social_user_center_empty_description) else TextFormatter.formatContent(userInfo.userDescription)
        requireView().findViewById<TextView>(R.id.UserCenter_tvUserDescription).text = descriptionText
    }

    private fun initTopBar() {
        requireView().findViewById<ImageView>(R.id.SocialCommonTop_ivBack).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.SocialCommonTop_ivBack).setOnClickListener {
            // Finishes the host activity, and does nothing if the fragment is detached.
            activity?.finish()
        }
        requireView().findViewById<ImageView>(R.id.SocialCommonTop_ivRightMenu).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.SocialCommonTop_ivRightMenu).setOnClickListener { showMenu() }
    }

    private fun loadContentFragment() {
        // presenter may be null here, and then no child fragment is added. A restored view keeps
        // its restored child, which is loaded in place of a new one.
        val restored = childFragmentManager.findFragmentById(R.id.UserCenter_flContentContainer) as ContentListFragment?
        val contentFragment: ContentListFragment? = restored ?: presenter?.createContentFragment()
        if(contentFragment != null && restored == null){
            childFragmentManager.beginTransaction().add(R.id.UserCenter_flContentContainer, contentFragment).commit()
        }
        // Runs on the base class's handler 500 ms later, for a new or restored child alike. If
        // there is no child, the runnable does nothing.
        handler.postDelayed(ContentRefreshRunnable(contentFragment), 500L)
    }

    /**
     * A nested, non-inner class, so the runnable holds only the child fragment and no reference to
     * this fragment.
     */
    private class ContentRefreshRunnable(private val contentFragment: ContentListFragment?): Runnable{

        override fun run() {
            contentFragment?.loadInitialData()
        }

    }

    private fun loadUserInfo() {
        presenter?.loadUserInfo()
    }

    private fun showMenu() {
        context?.let {
            val menuWindow = MenuWindow(it)
            menuWindow.setOptionText(resources.getString(R.string.social_content_manager_report))
            menuWindow.setOnOptionClickListener(this)
            // The popup is anchored under the menu icon with an x offset of -120 px, which moves
            // it left.
            menuWindow.showAsDropDown(requireView().findViewById<ImageView>(R.id.SocialCommonTop_ivRightMenu), -120, 0)
        }
    }

    private fun submitReport() {
        if(ensureLoggedIn()){
            presenter?.reportUser()
        }
    }

    /**
     * Returns true only when the user is logged in and registered. If not logged in, it shows the
     * login dialog. If logged in but not registered, or loginService is null, it returns false and
     * tries to open registration with phone.
     */
    private fun ensureLoggedIn(): Boolean {
        if(!CommunitySdk.getInstance().eventHandler.isLogin()){
            CommunitySdk.getInstance().eventHandler.showLoginTipDialog(activity)
            return false
        }else{
            // A missing loginService counts as not registered.
            val registered: Boolean = ServiceManager.getInstance().loginService?.isRegistered ?: false
            if(!registered){
                // If there is no stored phone, registration is opened with an empty string.
                val phone = LoginMsgHandler.getMsgHandler().phone ?: ""
                ServiceManager.getInstance().loginService?.goRegisterUserInfo(this, phone)
            }
            return registered
        }
    }

    override fun onClickOption(optionValue: Int) {
        // Any option value other than 1 is ignored.
        when (optionValue) {
            // 1 is the report option added in showMenu
            1 -> {
                submitReport()
            }
        }
    }

    companion object{

        fun newInstance(userId: String): UserCenterFragment{
            return UserCenterFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putString("userId", userId)
                }
            }
        }

    }

}
