/*
 * Pages the message list through ZodiacFriendApi.getMessages, with refresh and loadMore sharing
 * one page cursor. refresh resets the cursor to page 1 and reports through refreshSuccess or
 * emptyMsg. loadMore advances the cursor and reports through loadMoreSuccess or noMoreData. Each
 * successful response updates lastPage, which loadMore checks before it sends a request, so a
 * refresh has to succeed before any further page can load.
 */
package oms.mmc.liba_community.presenter

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiMessageListDataBean

class MessageCenterPresenter : BaseMessageCenterPresenter() {
    private var currentPage = 1
    /**
     * Total page count from the latest successful response; it stays 1 until a response arrives.
     */
    private var lastPage = 1

    fun loadMore() {
        // The cursor moves before the check. For example, currentPage 3 with lastPage 3 becomes 4,
        // exceeds lastPage, and noMoreData is shown without a request.
        currentPage++
        if (currentPage > lastPage) {
            view?.noMoreData()
            return
        }
        loadMessages(true)
    }

    fun refresh() {
        currentPage = 1
        loadMessages(false)
    }

    override fun initData() {
    }


    private fun loadMessages(isLoadMore: Boolean) {
        // isLoadMore picks which View callbacks report the outcome and whether a failure rolls the
        // cursor back.
        ZodiacFriendApi.getMessages(currentPage, object : JsonCallback<ApiMessageListDataBean>() {
            override fun onError(response: Response<ApiMessageListDataBean>?) {
                super.onError(response)
                // A failed page is asked again by the next loadMore.
                if (isLoadMore) currentPage--
                if (view?.isViewDeatched() == true) return
                view?.networkErrorView()
            }


            override fun onSuccess(response: Response<ApiMessageListDataBean>?) {
                if (view?.isViewDeatched() == true) return
                response?.body()?.data?.let { result ->
                    lastPage = result.last_page
                    val messages = result.data
                    if (messages.isEmpty()) {
                        if (isLoadMore) {
                            view?.noMoreData()
                        } else {
                            view?.emptyMsg()
                        }
                        return
                    } else {
                        if (isLoadMore) {
                            view?.loadMoreSuccess(messages)

                        } else {
                            view?.refreshSuccess(messages)
                        }
                        return
                    }
                } ?: let {
                    if (isLoadMore) {
                        view?.noMoreData()
                    } else {
                        view?.emptyMsg()
                    }
                }
            }
        })
    }
}
