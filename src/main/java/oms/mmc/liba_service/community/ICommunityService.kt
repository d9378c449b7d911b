/*
 * ARouter provider contract for community features: opening the user's own content, supplying the
 * home-tab and message-center fragments, and reporting unread counts asynchronously through a
 * callback.
 */
package oms.mmc.liba_service.community

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import oms.mmc.liba_service.callback.CommonDataCallback

interface ICommunityService : IProvider {

    fun goMyContent(context: Context?)

    fun getHomeCommunityTabFragment() : Fragment

    fun getMessageCenterFragment(): Fragment

    fun getUnReadMsgCount(context: Context?, type: Int, commonDataCallback: CommonDataCallback?)

    fun messageCenterLogin(fragment: Fragment)

    fun messageCenterLogout(fragment: Fragment)
}
