/*
 * Implements IHomeService and is registered with ARouter under /home/main. goHome starts
 * HomeActivity with an Intent, and the policy methods delegate to PolicyContentActivity's
 * launcher. getUserBaseInfo fetches the user center through HomeApi and wraps the caller's
 * callback in UserInfoCallback. init and the router methods have empty bodies.
 */
package oms.mmc.liba_home.service

import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route

import oms.mmc.liba_home.api.HomeApi
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.liba_home.ui.mine.PolicyContentActivity
import oms.mmc.liba_service.callback.CommonDataCallback
import oms.mmc.liba_service.home.HomeTypeEnum
import oms.mmc.liba_service.home.IHomeService

@Route(path = "/home/main")
class HomeServiceImpl : IHomeService {
    override fun init(context: Context?) {

    }

    override fun goHome(context: Context, type: HomeTypeEnum) {
        val intent = Intent(context, HomeActivity::class.java)
        // Only the enum's code travels as the extra, under key_home_type.
        intent.putExtra("key_home_type", type.code)
        context.startActivity(intent)
    }

    override fun getUserBaseInfo(callback: CommonDataCallback) {
        // The callback receives userInfo, or null on error.
        HomeApi.getUserCenter(UserInfoCallback(callback))
    }

    override fun routerMessage() {

    }

    override fun routerCommunity() {

    }

    override fun routerUrl(url: String) {

    }

    override fun goUserAgreement(context: Context) {
        PolicyContentActivity.launcher.openUserAgreement(context)
    }

    override fun goPrivacyPolicy(context: Context) {
        PolicyContentActivity.launcher.openPrivacyPolicy(context)
    }

}
