/*
 * Registers the community module's service under the ARouter path "/community/main", so the host
 * app can reach community features through ICommunityService. It fetches unread message counts
 * through ZodiacFriendApi and passes the result or error to the caller's CommonDataCallback
 * through DataCallbackAdapter. It routes "my content" requests based on login and registration
 * state, creates the tab and message-center fragments, and tells a message-center fragment when
 * login or logout happens.
 */
package oms.mmc.liba_community.provider

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import com.velviria.linghit.login.core.LoginMsgHandler
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiUnReadMsgResponseBean
import oms.mmc.liba_community.listener.SocialDataCallback
import oms.mmc.liba_community.ui.content.SquareContentFragment
import oms.mmc.liba_community.ui.message.MessageCenterFragment
import oms.mmc.liba_community.utils.ContentNavigator
import oms.mmc.liba_service.ServiceManager
import oms.mmc.liba_service.callback.CommonDataCallback
import oms.mmc.liba_service.community.ICommunityService

@Route(path = "/community/main")
class CommunityServiceImpl : ICommunityService {
    override fun init(context: Context?) {

    }

    /**
     * A null context does nothing, and the callback is never invoked.
     */
    override fun getUnReadMsgCount(context: Context?, type: Int, dataCallback: CommonDataCallback?) {
        context?.let {
            val callback = DataCallbackAdapter(type, dataCallback)
            ZodiacFriendApi.getUnReadMsgCount(type, object : JsonCallback<ApiUnReadMsgResponseBean>() {
                override fun onSuccess(response: Response<ApiUnReadMsgResponseBean>?) {
                    val body = response?.body()
                    // A response with no body is reported as an error with an empty message.
                    // Otherwise only the body's data field is passed on.
                    if (body != null) callback.onGetData(body.data) else callback.onGetError("")
                }

                override fun onError(response: Response<ApiUnReadMsgResponseBean>?) {
                    // Calls the base handling first, then reports an error with an empty message.
                    super.onError(response)
                    callback.onGetError("")
                }
            })
        }
    }

    /**
     * Logged in and registered opens the content list. Logged in but not registered opens
     * registration with the stored phone number, or an empty string. Not logged in shows the login
     * tip, so the context must be a FragmentActivity in that case or the cast throws.
     */
    override fun goMyContent(context: Context?) {
        context?.let {
            val loginService = ServiceManager.getInstance().loginService
            if (loginService != null && loginService.isLogin(context)) {
                val loginService2 = ServiceManager.getInstance().loginService
                if (loginService2 != null && loginService2.isRegistered) {
                    ContentNavigator.startMyContentList(context)
                } else {
                    val phoneNum = LoginMsgHandler.getMsgHandler().phone ?: ""
                    ServiceManager.getInstance().loginService?.goRegisterUserInfo(context, phoneNum)
                }
            } else {
                CommunitySdk.getInstance().eventHandler.showLoginTipDialog(context as FragmentActivity)
            }
        }
    }

    override fun getHomeCommunityTabFragment(): Fragment {
        // Each call builds a new fragment, and no instance is reused.
        return SquareContentFragment.newInstance("", true)
    }

    override fun getMessageCenterFragment(): Fragment {
        return MessageCenterFragment()
    }

    override fun messageCenterLogin(fragment: Fragment) {
        // Any fragment that is not a MessageCenterFragment is ignored. The same check applies on
        // logout.
        if (fragment is MessageCenterFragment) {
            fragment.reload()
        }
    }

    override fun messageCenterLogout(fragment: Fragment) {
        if (fragment is MessageCenterFragment) {
            fragment.requestLogin()
        }
    }

    /**
     * Forwards both results to the wrapped callback, and drops them silently when that callback is
     * null.
     */
    class DataCallbackAdapter(type: Int, private val dataCallback: CommonDataCallback?) : SocialDataCallback {
        override fun <T> onGetData(data: T) {
            dataCallback?.onGetData(data)
        }

        override fun onGetError(msg: String) {
            dataCallback?.onGetError(msg)
        }
    }
}
