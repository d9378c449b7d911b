/*
 * Abstract base fragment that pairs a RecyclerView with a SmartRefreshLayout. Pull-to-refresh is
 * forwarded to refresh() and load-more to loadMore(), and subclasses implement both. When results
 * arrive, subclasses call the stop and finish helpers and showList. The empty, login and
 * network-error states each end loading, stop both refresh animations, hide the list and show the
 * EmptyView in the matching mode. Every view is looked up again through the fragment's root view,
 * so lookups return null once that view is gone, and isViewDeatched exposes this.
 */
package oms.mmc.liba_base.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import oms.mmc.liba_base.R
import oms.mmc.liba_base.ui.BaseMvpFragment
import oms.mmc.liba_base.ui.BasePresenter
import oms.mmc.liba_base.view.EmptyView

/**
 * RecyclerView 下拉刷新Fragment
 */
abstract class BaseRvRefreshFragment<V : BaseRvRefreshView, P : BasePresenter<V>> : BaseMvpFragment<V, P>(), BaseRvRefreshView {

    /**
     * Set in onViewCreated, so reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.base_fragment_rv_refresh
    }

    // 刷新
    abstract fun refresh()

    // 加载更多
    abstract fun loadMore()

    protected fun stopRefreshing() {
        // The `!!` throws if the fragment view is already destroyed, so check isViewDeatched
        // before calling these helpers from async callbacks.
        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.finishRefresh()
    }

    protected fun stopLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.finishLoadMore()
    }

    /**
     * Ends the base loading state and the pull-to-refresh animation together.
     */
    protected fun finishRefreshWithLoading() {
        endLoading()
        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.finishRefresh()
    }

    protected fun finishLoadMoreOnly() {
        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.finishLoadMore()
    }

    override fun emptyMsg() {
        endLoading()
        stopRefreshing()
        stopLoadMore()
        // 显示默认数据为空布局
        findViewById<RecyclerView>(R.id.BaseRvRefresh_rlList)!!.visibility = View.GONE // 列表隐藏
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.visibility = View.VISIBLE // 显示空布局
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.showEmpty()
    }

    override fun noMoreData() {
        // Stops the load-more animation and puts the footer in its no-more-data state.
        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.finishLoadMoreWithNoMoreData()
    }

    /**
     *  显示RecycleView
     */
    protected fun showList() {
        findViewById<RecyclerView>(R.id.BaseRvRefresh_rlList)!!.visibility = View.VISIBLE
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.visibility = View.GONE
    }

    /**
     * Fragment View是否被销毁
     */
    override fun isViewDeatched(): Boolean {
        // A null result means the fragment has no view, either before it is created or after
        // onDestroyView.
        return findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout) == null
    }

    /**
     * 需要登录显示状态
     */
    override fun needLoginStatus() {
        endLoading()
        stopRefreshing()
        stopLoadMore()
        findViewById<RecyclerView>(R.id.BaseRvRefresh_rlList)!!.visibility = View.GONE
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.visibility = View.VISIBLE
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.showNeedLogin()
    }

    /**
     * 网络异常显示状态
     */
    override fun networkErrorView() {
        endLoading() // 结束Loading状态
        stopRefreshing()
        stopLoadMore() // 停止加载更多
        findViewById<RecyclerView>(R.id.BaseRvRefresh_rlList)!!.visibility = View.GONE
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.visibility = View.VISIBLE
        findViewById<EmptyView>(R.id.BaseRvRefresh_emptyView)!!.showNetworkError()
    }

    // 根据id获取布局中的View
    open fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any layout from an overridden getLayoutId must keep these ids, or the `!!` lookups here
        // throw.
        recyclerView = findViewById<RecyclerView>(R.id.BaseRvRefresh_rlList)!!

        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.setOnRefreshListener { refresh() }
        findViewById<SmartRefreshLayout>(R.id.BaseRvRefresh_refreshLayout)!!.setOnLoadMoreListener { loadMore() }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
