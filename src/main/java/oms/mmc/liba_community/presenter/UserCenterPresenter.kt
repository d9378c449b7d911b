/*
 * Drives a user profile screen for the user id passed in the arguments Bundle. initData must run
 * first, because it reads that id and loadUserInfo, reportUser and createContentFragment all use
 * it. With no id, the two network calls do nothing. Profile data goes to showUserInfo, and a
 * report request is wrapped in showLoading/endLoading with a toast naming the outcome.
 */
package oms.mmc.liba_community.presenter

import android.os.Bundle
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.liba_community.R
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiBaseUserInfoResponseBean
import oms.mmc.liba_community.bean.ContentType
import oms.mmc.liba_community.ui.content.ContentListFragment

class UserCenterPresenter(private val arguments: Bundle?) : BaseUserCenterPresenter() {
    private var userId: String? = null

    override fun initData() {
        // Reads the "userId" string; a null Bundle or an absent key leaves userId null.
        userId = arguments?.getString("userId")
    }

    internal fun createContentFragment(): ContentListFragment {
        val contentType = ContentType(-1, "user")
        // Builds a content list for this user and passes userId even when it is null.
        return ContentListFragment.newInstance(contentType, userId)
    }

    fun loadUserInfo() {
        userId?.let {
            ZodiacFriendApi.getUserInfo(it, object : JsonCallback<ApiBaseUserInfoResponseBean>() {
                override fun onSuccess(response: Response<ApiBaseUserInfoResponseBean>?) {
                    // Errors and null bodies or data are ignored, leaving the View untouched.
                    response?.body()?.data?.let {
                        // Comparing with false skips a null view as well as a detached one.
                        if (view?.isViewDeathed() == false) {
                            view?.showUserInfo(it)
                        }
                    }
                }
            })
        }
    }

    fun reportUser() {
        userId?.let {
            // Loading is ended in both callbacks unless the view reports itself detached first.
            view?.showLoading()
            ZodiacFriendApi.reportUser(it, object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    if (view?.isViewDeathed() == true) return
                    view?.endLoading()
                    // Falls back to a fixed literal when activity is null.
                    view?.showToast(activity?.getString(R.string.social_content_report_fail)
                            ?: "举报失败")
                }

                override fun onSuccess(response: Response<String>?) {
                    if (view?.isViewDeathed() == true) return
                    view?.endLoading()
                    // A null body ends loading but shows no toast.
                    response?.body()?.let { responseString ->
                        if (isSuccessResponse(responseString)) {
                            view?.showToast(activity?.getString(R.string.social_content_report_success)
                                    ?: "举报成功")
                        } else {
                            view?.showToast(activity?.getString(R.string.social_content_report_fail)
                                    ?: "举报失败")
                        }
                    }
                }
            })
        }
    }
}
