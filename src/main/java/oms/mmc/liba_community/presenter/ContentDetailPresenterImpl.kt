/*
 * Runs the network work behind the content detail view. Each public method sends one
 * ZodiacFriendApi request and maps the reply onto ContentDetailContract.View calls. Every callback
 * first checks isViewDeatched and returns early when it is true, so a view that reports itself
 * detached gets no result. Besides the view and activity from the base presenter, no state is
 * shared, so the methods need no set call order. Failure texts follow one chain: a message parsed
 * from the server reply, else a string resource read through activity, else a hard-coded Chinese
 * literal when activity is null.
 */
package oms.mmc.liba_community.presenter

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_community.R
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiAddCommentResponseBean
import oms.mmc.liba_community.bean.ApiCommentDataBean
import oms.mmc.liba_community.bean.ApiUploadContentResponseBean

class ContentDetailPresenterImpl : ContentDetailPresenter() {

    /**
     * 增加评论方法
     */
    fun addComment(commentInfo: String, contentId: String, toUserId: String?) {
        // Only the formatted text is sent, and toUserId may be null.
        val commentInfos = TextFormatter.format(commentInfo)
        ZodiacFriendApi.addComment(commentInfos, contentId, toUserId, object : JsonCallback<ApiAddCommentResponseBean>() {
            // A reply whose data is present goes to addCommentSuccess. A null body or null data
            // counts as a send failure and uses the resource text, with no server message parsed.
            override fun onSuccess(response: Response<ApiAddCommentResponseBean>?) {
                if (view?.isViewDeatched() == true) return
                val responseBean = response?.body()
                val commentData = responseBean?.data
                if (commentData != null) {
                    view?.addCommentSuccess(commentData)
                } else {
                    view?.operationFail(activity?.getString(R.string.social_content_comment_send_fail)
                            ?: "评论失败")
                }
            }

            override fun onError(response: Response<ApiAddCommentResponseBean>?) {
                // The base onError runs before the detach check, so it runs even when the view is
                // gone.
                super.onError(response)
                if (view?.isViewDeatched() == true) return
                // The error text comes from the raw OkHttp response body, read once with string().
                // If parseErrorMessage gives null, the resource text is used, or "评论失败" when
                // activity is null.
                val body = response?.rawResponse?.body()
                val responseError = body?.string()
                view?.operationFail(parseErrorMessage(responseError)
                        ?:
                        activity?.getString(R.string.social_content_comment_send_fail)
                        ?: "评论失败")
            }
        })
    }

    /**
     * 加载评论方法
     *
     */
    fun loadComments(contentId: String) {
        ZodiacFriendApi.getComments(contentId, object : JsonCallback<ApiCommentDataBean>() {
            override fun onSuccess(response: Response<ApiCommentDataBean>?) {
                if (view?.isViewDeatched() == true) return
                val responseBean = response?.body()
                // Comments sit two levels down, under data.data. A null at either level or an
                // empty list both end in emptyComment.
                val commentsInfo = responseBean?.data?.data
                if (commentsInfo != null && !commentsInfo.isEmpty()) {
                    view?.showCommentInfo(commentsInfo)
                } else {
                    view?.emptyComment()
                }
            }

            // A failed request is shown the same way as having no comments, and no failure message
            // reaches the view.
            override fun onError(response: Response<ApiCommentDataBean>?) {
                super.onError(response)
                if (view?.isViewDeatched() == true) return
                view?.emptyComment()
            }
        })
    }

    /**
     * 点赞
     *
     */
    fun likeContent(contentId: String, toUserId: String) {
        ZodiacFriendApi.likeContent(contentId, toUserId, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (view?.isViewDeatched() == true) return
                val responseResult = response?.body()
                // run executes only for a non-null body, so a null body produces no view callback
                // at all. isSuccessResponse judges the string body, and on false the server's
                // message is preferred over the like-fail resource text.
                responseResult?.run {
                    if (isSuccessResponse(responseResult)) {
                        view?.likeSuccess(contentId)
                    } else {
                        view?.operationFail(parseErrorMessage(responseResult) ?: activity?.getString(R.string.social_content_like_fail)
                                ?: "点赞失败")
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (view?.isViewDeatched() == true) return
                // Same fallback chain as addComment, ending in "点赞失败".
                val body = response?.rawResponse?.body()
                val responseError = body?.string()
                view?.operationFail(parseErrorMessage(responseError)
                        ?:
                        activity?.getString(R.string.social_content_like_fail)
                        ?: "点赞失败")
            }
        })
    }

    /**
     * 删除内容
     *
     */
    fun deleteContent(contentId: String) {
        ZodiacFriendApi.deleteContent(contentId, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (view?.isViewDeatched() == true) return
                val responseResult = response?.body()
                // deleteSuccess takes no id, unlike likeSuccess. As in likeContent, a null body
                // skips every view callback.
                responseResult?.run {
                    if (isSuccessResponse(responseResult)) {
                        view?.deleteSuccess()
                    } else {
                        view?.operationFail(parseErrorMessage(responseResult)
                                ?:
                                activity?.getString(R.string.social_content_delete_fail)
                                ?: "删除失败")
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (view?.isViewDeatched() == true) return
                val body = response?.rawResponse?.body()
                val responseError = body?.string()
                view?.operationFail(parseErrorMessage(responseError)
                        ?:
                        activity?.getString(R.string.social_content_delete_fail)
                        ?: "删除失败")
            }
        })
    }

    /**
     * 内容举报
     */
    fun reportContent(contentId: String) {
        ZodiacFriendApi.reportContent(contentId, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (view?.isViewDeatched() == true) return
                val responseResult = response?.body()
                // Follows deleteContent but uses the report strings. A null body again reaches no
                // view method.
                responseResult?.run {
                    if (isSuccessResponse(responseResult)) {
                        view?.reportSuccess()
                    } else {
                        view?.operationFail(parseErrorMessage(responseResult)
                                ?:
                                activity?.getString(R.string.social_content_report_fail)
                                ?: "举报失败")
                    }
                }
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (view?.isViewDeatched() == true) return
                val body = response?.rawResponse?.body()
                val responseError = body?.string()
                view?.operationFail(parseErrorMessage(responseError)
                        ?:
                        activity?.getString(R.string.social_content_report_fail)
                        ?: "举报失败")
            }
        })
    }

    /**
     * 加载内容详情
     */
    fun loadContent(contentId: String) {
        ZodiacFriendApi.getContentDetail(contentId, object : JsonCallback<ApiUploadContentResponseBean>() {
            override fun onSuccess(response: Response<ApiUploadContentResponseBean>?) {
                if (view?.isViewDeatched() == true) return
                val responseBean = response?.body()
                // The reply picks one of three states. A null body gives showEmptyView, a body
                // with null data gives contentDeleted, and present data goes to showContent.
                if (responseBean != null) {
                    val contentInfo = responseBean.data
                    if (contentInfo != null) {
                        view?.showContent(contentInfo)
                    } else {
                        view?.contentDeleted()
                    }
                } else {
                    view?.showEmptyView()
                }
            }

            override fun onError(response: Response<ApiUploadContentResponseBean>?) {
                super.onError(response)
                if (view?.isViewDeatched() == true) return
                // The view first switches to its empty state and then gets the generic failure
                // text, or "获取失败". No server message is parsed here.
                view?.showEmptyView()
                view?.operationFail(activity?.getString(R.string.social_common_operation_fail)
                        ?: "获取失败")
            }
        })
    }

    /**
     * Nothing is loaded here. Data arrives only when loadContent, loadComments or an action method
     * is called.
     */
    override fun initData() {

    }
}
