/*
 * Builds the settings screen: a back button, a title, five setting rows and a logout button that
 * is shown only while the user is logged in. initView wires every row and the logout button to one
 * shared click listener. That listener works out which view was clicked by looking each one up
 * again by id, then calls the matching private action. The actions open the policy screens, clear
 * the cache and report how much was freed, open a support chat, or log out and close the screen.
 */
package oms.mmc.liba_home.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.support.UnicornSupport

import com.velviria.linghit.login.core.LoginMsgHandler

import oms.mmc.liba_base.common2.WindowInsetsHelper
import oms.mmc.liba_base.ui.BaseSimpleActivity
import oms.mmc.liba_home.R
import oms.mmc.liba_home.util.CacheUtil
import oms.mmc.liba_home.ui.view.SettingItemView
import oms.mmc.liba_service.ServiceManager
import oms.mmc.util.OnViewClickListener

class SettingActivity : BaseSimpleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_setting)
        initView()
    }

    private fun initView() {
        WindowInsetsHelper.applyTo(this)
        val BaseCommonTop_tvTitle = findViewById<TextView>(R.id.BaseCommonTop_tvTitle)
        BaseCommonTop_tvTitle.setText(resources.getString(R.string.home_mine_setting_title))
        val BaseCommonTop_ivBack = findViewById<ImageView>(R.id.BaseCommonTop_ivBack)
        BaseCommonTop_ivBack.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.BaseCommonTop_ivBack).setOnClickListener {
            finish()
        }

        // login
        val loginService = ServiceManager.getInstance().loginService
        // A missing login service counts as logged out, so the logout button is hidden.
        val isLogin = loginService?.isLogin(this@SettingActivity) ?: false
        val Setting_tvLogout = findViewById<TextView>(R.id.Setting_tvLogout)
        Setting_tvLogout.visibility = if (isLogin) View.VISIBLE else View.GONE

        val Setting_itemAccountManager = findViewById<SettingItemView>(R.id.Setting_itemAccountManager)
        Setting_itemAccountManager.setOnClickListener(clickListener)
        val Setting_itemClearCache = findViewById<SettingItemView>(R.id.Setting_itemClearCache)
        Setting_itemClearCache.setOnClickListener(clickListener)
        val Setting_itemUserAgreement = findViewById<SettingItemView>(R.id.Setting_itemUserAgreement)
        Setting_itemUserAgreement.setOnClickListener(clickListener)
        val Setting_itemPrivacyPolicy = findViewById<SettingItemView>(R.id.Setting_itemPrivacyPolicy)
        Setting_itemPrivacyPolicy.setOnClickListener(clickListener)
        val Setting_itemFeedback = findViewById<SettingItemView>(R.id.Setting_itemFeedback)
        Setting_itemFeedback.setOnClickListener(clickListener)
        // The button is wired whatever the login state is; while it is gone it receives no clicks.
        findViewById<TextView>(R.id.Setting_tvLogout).setOnClickListener(clickListener)
    }

    /**
     * This property is set when the activity is constructed, so it already exists when initView
     * runs in onCreate. The findViewById calls inside run only at click time, once the layout is
     * in place.
     */
    private val clickListener = object : OnViewClickListener() {
        override fun onViewClick(v: View?) {
            if (v == null) return
            // The clicked view is compared by equality against each looked-up view in turn. A view
            // that matches none of these ids falls through to the empty else branch.
            when (v) {
                findViewById<SettingItemView>(R.id.Setting_itemAccountManager) -> openAccountManager()
                findViewById<SettingItemView>(R.id.Setting_itemClearCache) -> showClearCacheDialog()
                findViewById<SettingItemView>(R.id.Setting_itemUserAgreement) -> openUserAgreement()

                findViewById<SettingItemView>(R.id.Setting_itemPrivacyPolicy) -> openPrivacyPolicy()

                findViewById<SettingItemView>(R.id.Setting_itemFeedback) -> openFeedback()
                findViewById<TextView>(R.id.Setting_tvLogout) -> logout()
                else -> {}
            }
        }
    }

    private fun openAccountManager() {
    }

    /**
     * The size is read before clearing so that the dialog reports how much was removed; reading it
     * afterwards would give the size of the emptied cache.
     */
    private fun showClearCacheDialog() {
        val cacheSize = CacheUtil.getCacheSize(this)
        CacheUtil.clearCache(this)
        ClearCacheDialog(cacheSize).showWithUniqueTag(this.supportFragmentManager)
    }

    private fun openFeedback() {
        // Passes the current user's info from the login handler, together with a fixed numeric id,
        // when opening the support chat.
        val loginMsgHandler = LoginMsgHandler.getMsgHandler()
        UnicornSupport.openSupportChat(
            this,
            loginMsgHandler.userInfo,
            2892522L
        )
    }

    private fun openPrivacyPolicy() {
        PolicyContentActivity.openPrivacyPolicy(this)
    }

    private fun openUserAgreement() {
        PolicyContentActivity.openUserAgreement(this)
    }

    /**
     * Logs out through the login handler and then closes the settings screen, so the logout
     * button, whose visibility was set for the old login state, is not left on screen.
     */
    private fun logout() {
        LoginMsgHandler.getMsgHandler().logout(this)
        finish()
    }
}
