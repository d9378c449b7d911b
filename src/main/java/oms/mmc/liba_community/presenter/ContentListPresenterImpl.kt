/*
 * Pages through one category's posts for the view. refresh, loadMore, setOrderType and filter
 * update the shared fields, and loadPage sends all of them to ZodiacFriendApi.getContentList.
 * loadPage's callbacks roll back a failed load-more page and record last_page from each reply.
 * Delete and like are separate requests, reported through deleteSuccess, clickLikeSuccess or
 * operationFail. setTopic sets the category and starts the first load.
 */
package oms.mmc.liba_community.presenter

import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.liba_base.common.BaseCommonType.Gender
import oms.mmc.liba_base.common.BaseCommonType.OrderType
import oms.mmc.liba_community.R
import oms.mmc.liba_community.api.ZodiacFriendApi
import oms.mmc.liba_community.bean.ApiContentListBean

/**
 * Pages through a topic's contents with order, gender and constellation filters. Every filter
 * change reloads from page 1.
 */
class ContentListPresenterImpl : ContentListPresenter() {

    /**
     * Sent as is with every list request and may stay null; only setTopic changes it.
     */
    private var userId: String? = null
    /**
     * Reset to 1 by refresh, setOrderType and filter. loadMore raises it, and a failed load-more
     * request lowers it again.
     */
    private var currentPage = 1
    /**
     * Taken from each successful list response. It falls back to 1 when the response gives none,
     * so further loadMore calls report no more data.
     */
    private var lastPage = 1

    /**
     * Category sent with each request; it stays 1 until setTopic supplies another.
     */
    private var categoryId = 1
    /**
     * 排序类型索引
     */
    private var orderIndex = OrderType.ORDER_BY_TIME.index
    private var genderIndex = Gender.UNDEFINED.index
    /**
     * An empty string sends no constellation filter. Otherwise it holds quoted ids, e.g. [3, 7]
     * becomes ["3","7"].
     */
    private var constellationIds = ""


    /**
     * The outcome comes back through deleteSuccess with the same id or through operationFail; no
     * page is reloaded.
     */
    fun deleteContent(contentId: String) {
        ZodiacFriendApi.deleteContent(contentId, object : StringCallback() {
            override fun onError(response: Response<String>?) {
                super.onError(response)
                // Once the view is detached the callback returns without touching the UI.
                if (view?.isViewDeatched() == true) return

                view?.apply {
                    // The fixed text is used only when activity is null.
                    operationFail(activity?.getString(R.string.social_content_delete_fail) ?: "删除失败")
                }
            }

            override fun onSuccess(response: Response<String>?) {
                if (view?.isViewDeatched() == true) return

                // A null body shows neither success nor failure.
                response?.body()?.let { responseString ->
                    if (isSuccessResponse(responseString)) {
                        view?.apply {
                            deleteSuccess(contentId)
                        }
                    } else {
                        // A body that isSuccessResponse rejects gets the same message as a failed
                        // request.
                        view?.apply {
                            operationFail(activity?.getString(R.string.social_content_delete_fail) ?: "删除失败")
                        }
                    }

                }

            }
        })

    }


    /**
     * E.g. with lastPage 3 after a refresh, two calls ask for pages 2 and 3. The third call moves
     * currentPage to 4 and only reports noMoreData.
     */
    fun loadMore() {
        // The page is advanced before the bounds check. Only refresh or a filter change sets it
        // back to 1.
        currentPage++
        if (currentPage > lastPage) {
            view?.noMoreData()
            return
        }
        // Marked as load-more, so results go to loadMoreSuccess and a failure rolls the page back.
        loadPage(currentPage, true)
    }


    fun refresh() {
        // Keeps the order, gender and constellation filters; only the page goes back to 1.
        currentPage = 1
        loadPage(currentPage, isLoadMore = false)
    }

    fun setTopic(userId: String?, categoryId: Int) {
        this.userId = userId
        this.categoryId = categoryId
        // A new topic always restarts from page 1.
        refresh()
    }


    /**
     * Loads nothing; lists are loaded only by setTopic, refresh, loadMore, setOrderType and
     * filter.
     */
    override fun initData() {}

    fun clickLike(contentId: String, toUserId: String) {
        // toUserId is sent with the like; on success the view gets only contentId.
        ZodiacFriendApi.likeContent(contentId, toUserId, object : StringCallback() {

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (view?.isViewDeatched() == true) return

                view?.apply {
                    operationFail(activity?.getString(R.string.social_content_like_fail) ?: "点赞失败")
                }
            }

            override fun onSuccess(response: Response<String>?) {
                if (view?.isViewDeatched() == true) return

                response?.body()?.let { responseString ->
                    if (isSuccessResponse(responseString)) {
                        view?.apply {
                            clickLikeSuccess(contentId)
                        }
                    } else {
                        view?.apply {
                            operationFail(activity?.getString(R.string.social_content_like_fail) ?: "点赞失败")
                        }
                    }

                }

            }
        })

    }

    /**
     * E.g. with time order active, choosing time again returns at once, while another order resets
     * to page 1 and reloads.
     */
    fun setOrderType(orderType: OrderType) {
        // Choosing the current order again does not reload.
        if (orderIndex == orderType.index) return
        orderIndex = orderType.index

        currentPage = 1
        loadPage(currentPage, isLoadMore = false)
        view?.showLoading()
    }

    /**
     * E.g. constellations [12] and genders [FEMALE] give constellationIds ["12"] and genderIndex
     * FEMALE; two empty lists give "" and UNDEFINED.
     */
    fun filter(selectedConstellationIds: MutableList<Int>, selectedGender: MutableList<Int>) {
        // 星座的处理
        if (!selectedConstellationIds.isEmpty()) {
            val stringBuffer = StringBuffer("[")
            selectedConstellationIds.forEach {
                stringBuffer.append("\"").append(it).append("\"").append(",")
            }
            // Drops the trailing comma. The list is non-empty here, so there is always one to
            // drop.
            stringBuffer.deleteCharAt(stringBuffer.length - 1)
            stringBuffer.append("]")
            constellationIds = stringBuffer.toString()
        } else {
            constellationIds = ""
        }

        // 性别的处理
        var hasFemale = false
        var hasMale = false
        // Values other than FEMALE and MALE are ignored.
        for (gender in selectedGender) {
            if (gender == Gender.FEMALE.index) {
                hasFemale = true
            }
            if (gender == Gender.MALE.index) {
                hasMale = true
            }
        }

        // Selecting both genders or neither sends UNDEFINED.
        if (hasFemale && hasMale) {
            // 全选
            genderIndex = Gender.UNDEFINED.index
        } else if (hasFemale && !hasMale) {
            // 仅选中女性
            genderIndex = Gender.FEMALE.index
        } else if (hasMale && !hasFemale) {
            // 仅选中男性
            genderIndex = Gender.MALE.index
        } else if (!hasFemale && !hasMale) {
            // 都没选
            genderIndex = Gender.UNDEFINED.index
        }


        // Unlike setOrderType, nothing checks for an unchanged selection, so every filter call
        // reloads from page 1.
        currentPage = 1
        loadPage(currentPage, isLoadMore = false)
        view?.showLoading()

    }


    private fun loadPage(page: Int, isLoadMore: Boolean) {
        // Every request carries all current filters. userId may be null.
        ZodiacFriendApi.getContentList(categoryId, page, userId, genderIndex, orderIndex, constellationIds, object : JsonCallback<ApiContentListBean>() {
            // The rollback below happens before the detach check, so the page count stays right
            // even after the view is gone.
            override fun onError(response: Response<ApiContentListBean>?) {
                super.onError(response)
                // A failed page is asked again by the next loadMore.
                if (isLoadMore) currentPage--
                if (view?.isViewDeatched() == true) return

                // A failed load-more ends paging, while a failed refresh shows the network error
                // view.
                if (isLoadMore) {
                    view?.noMoreData()
                } else {
                    view?.showNetworkErrorView()
                }
            }


            override fun onSuccess(response: Response<ApiContentListBean>?) {
                // Returning here also skips the lastPage update at the end, so a reply that
                // arrives after detach changes nothing.
                if (view?.isViewDeatched() == true) return

                // A null body, data or list counts as empty: a load-more reports noMoreData and a
                // refresh shows the empty view.
                response?.body()?.data?.data?.let {
                    if (isLoadMore) {
                        view?.loadMoreSuccess(it)
                    } else {
                        // An empty but non-null list still takes this path, so showEmptyView is
                        // reached only when the list is null.
                        view?.showContentView()
                        view?.refreshSuccess(it)
                    }
                } ?: let {
                    if (isLoadMore) {
                        view?.noMoreData()
                    } else {

                        view?.showEmptyView()
                    }
                }
                // Read after the list is handled, so the new page count applies from the next
                // loadMore.
                lastPage = response?.body()?.data?.last_page ?: 1
            }
        })

    }

}
