/*
 * Pages through system messages from the home API and reports each result to the attached view.
 * currentPage and lastPage are shared by loadNextPage, refresh and the async callbacks. lastPage
 * is only set from a successful response, so before any response loadNextPage treats page 1 as the
 * last and reports no more data.
 */
package oms.mmc.liba_home.presenter

import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.Response
import oms.mmc.liba_home.api.HomeApi
import oms.mmc.liba_home.bean.ApiSystemMessageListDataBean

class SystemMessageListPresenter : SystemMessagePresenter() {
  private var currentPage = 1
  private var lastPage = 1

  override fun initData() {
  }

  fun loadNextPage() {
    // The page advances before the check: with lastPage 3 and currentPage 3, the next call makes 4
    // and reports no more data. A failed load takes it back, so the next call asks that page again.
    currentPage++
    if (currentPage > lastPage) {
      view?.noMoreData()
    } else {
      loadData(true)
    }
  }

  fun refresh() {
    // Refresh restarts at page 1 but keeps the previous lastPage until the reply arrives.
    currentPage = 1
    loadData(false)
  }

  private fun loadData(isLoadMore: Boolean) {
    HomeApi.getSystemMessages(
      currentPage,
      object :
        JsonCallback<ApiSystemMessageListDataBean>() {
        override fun onSuccess(response: Response<ApiSystemMessageListDataBean>?) {
          if (view?.isViewDeatched() == true) {
            return
          }
          val body = response?.body()
          val pageData = body?.data
          // When the page data is null, lastPage keeps its old value and the view gets the same
          // empty or no-more signal as for an empty list.
          if (pageData != null) {
            lastPage = pageData.last_page
            val data = pageData.data
            if (data.isNotEmpty()) {
              if (isLoadMore) {
                view?.loadMoreSuccess(data)
              } else {
                view?.refreshSuccess(data)
              }
            } else {
              // An empty load-more page leaves currentPage advanced, so the next call moves past
              // it.
              if (isLoadMore) {
                view?.noMoreData()
              } else {
                view?.emptyMsg()
              }
            }
          } else {
            if (isLoadMore) {
              view?.noMoreData()
            } else {
              view?.emptyMsg()
            }
          }
        }

        override fun onError(response: Response<ApiSystemMessageListDataBean>?) {
          super.onError(response)
          // The page is stepped back before the detach check, so the counter stays correct even
          // when the view is gone; a failed refresh leaves it at 1.
          if (isLoadMore) currentPage--
          if (view?.isViewDeatched() == true) {
            return
          }
          view?.networkErrorView()
        }
      })
  }
}
