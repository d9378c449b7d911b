/*
 * ARouter provider contract for home navigation: opening a home tab, routing to community,
 * messages or a URL, showing legal pages, and fetching base user info by callback.
 */
package oms.mmc.liba_service.home

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import oms.mmc.liba_service.callback.CommonDataCallback

interface IHomeService : IProvider {

    fun goHome(context: Context, type: HomeTypeEnum)

    fun routerCommunity()

    fun routerMessage()

    fun routerUrl(url : String)

    fun goPrivacyPolicy(context: Context)

    fun goUserAgreement(context: Context)

    fun getUserBaseInfo(commonDataCallback: CommonDataCallback)
}
