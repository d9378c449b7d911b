/*
 * A fragment that shows a scrolling list of content cards, either square-wide or for one user, and
 * drives it through an MVP presenter. newInstance packs the content type and an optional user id
 * into arguments. onViewCreated reads them and wires the list, the refresh and load-more gestures,
 * the order radio group and the filter dialog. The host calls loadInitialData to ask the presenter
 * for the topic, and the presenter answers through the View callbacks below. Card clicks arrive
 * through ContentCardClickEvent, and like, comment and delete first pass ensureLoggedIn. The items
 * list is shared with the adapter and changed in place.
 */
package oms.mmc.liba_community.ui.content

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velviria.linghit.login.core.LoginMsgHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import oms.mmc.liba_base.common.BaseCommonType
import oms.mmc.liba_base.ui.BaseMvpFragment
import oms.mmc.liba_community.CommunitySdk
import oms.mmc.liba_community.R
import oms.mmc.liba_community.bean.ContentType
import oms.mmc.liba_community.listener.ContentCardClickEvent
import oms.mmc.liba_community.presenter.ContentListContract
import oms.mmc.liba_community.presenter.ContentListPresenterImpl
import oms.mmc.liba_community.ui.content.adapter.ContentBaseItem
import oms.mmc.liba_community.ui.content.adapter.ContentBaseItemAdapter
import oms.mmc.liba_community.ui.content.adapter.ContentListNormalContentItem
import oms.mmc.liba_community.ui.content.adapter.NormalContentItemDelegate
import oms.mmc.liba_community.ui.dialog.ContentFilterDialog
import oms.mmc.liba_community.utils.ContentNavigator
import oms.mmc.liba_community.widget.EmptyView
import oms.mmc.liba_service.ServiceManager

internal class ContentListFragment
    : BaseMvpFragment<ContentListContract.View, ContentListPresenterImpl>(), ContentListContract.View, ContentCardClickEvent {

    // Null means the square-wide list. A non-null value hides the top menu and makes userType 1 or
    // 2.
    private var userId: String? = null
    private var contentType: ContentType? = null
    // The adapter wraps this same list, so each change here must be followed by a notify call on
    // adapter. Refresh replaces the contents and load more appends to them.
    private val items = ArrayList<ContentBaseItem>()
    private var adapter: ContentBaseItemAdapter? = null
    // needLoad stops a second initial load, and loadPending remembers a load request that came
    // before the presenter existed.
    private var needLoad = true
    private var loadPending = false
    private var userType = 0
    // Holds the last saved filter. It is handed to each new filter dialog and replaced wholesale
    // when the dialog saves.
    private val selectedConstellations = ArrayList<Int>(5)
    private val selectedGenders = ArrayList<Int>(2)

    companion object Factory {

        fun newInstance(
                contentType: ContentType,
                userId: String?
        ): ContentListFragment {

            val fragment = ContentListFragment()
            val bundle = Bundle()
            bundle.putSerializable("contentType", contentType)
            // The key is written only for a real user id, so readArguments reads null back for the
            // square list.
            if (userId != null) {
                bundle.putString("userId", userId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createView(): ContentListContract.View {
        return this
    }

    override fun createPresenter(): ContentListPresenterImpl = ContentListPresenterImpl()

    override fun getLayoutId(): Int = R.layout.social_fragment_content_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initViews, because setupRecyclerView and the top-menu check both read
        // userId.
        readArguments()
        initViews()
        // Replays a loadInitialData call that was recorded as pending.
        if (loadPending) {
            loadInitialData()
        }
    }

    private fun readArguments() {
        userId = arguments?.getString("userId")
        // The nullable cast yields null when the key is absent, which leads to the fallbacks in
        // loadInitialData and getContentTypeId.
        contentType = arguments?.getSerializable("contentType") as ContentType?
    }

    // Runs once per fragment instance because needLoad is cleared. The host must trigger it; a call
    // before the presenter exists is kept for onViewCreated. A missing contentType falls back to
    // topic id 1.
    fun loadInitialData() {
        loadPending = presenter == null
        if (needLoad && !loadPending) {
            presenter?.setTopic(userId, contentType?.id ?: 1)
            showLoading()
            needLoad = false
        }
    }

    private fun initViews() {
        setupRecyclerView()
        setupRefreshListeners()
        initOrderTypeListener()
        requireView().findViewById<ImageView>(R.id.ContentList_ivMenuMore).setOnClickListener { showFilterDialog() }
        // Per-user lists get no order or filter menu.
        if (this.userId != null) {
            val group = requireView().findViewById<ConstraintLayout>(R.id.ContentList_clTopMenu)
            group.visibility = View.GONE
        }
    }

    // Returns true only for a logged-in, registered user. Otherwise it shows the login tip or
    // opens registration with the stored phone (an empty string when none is stored), and returns
    // false so the caller stops.
    private fun ensureLoggedIn(): Boolean {
        if (!CommunitySdk.getInstance().eventHandler.isLogin()) {
            CommunitySdk.getInstance().eventHandler.showLoginTipDialog(activity)
            return false
        }
        val loginService = ServiceManager.getInstance().loginService
        if (loginService?.isRegistered == true) {
            return true
        }
        val phone = LoginMsgHandler.getMsgHandler().phone ?: ""
        ServiceManager.getInstance().loginService?.goRegisterUserInfo(this, phone)
        return false
    }

    private fun initOrderTypeListener() {
        requireView().findViewById<RadioGroup>(R.id.ContentList_rgOrderType)
                .setOnCheckedChangeListener { _, checkedId ->
                    if (checkedId == R.id.ContentList_rbMenuLatest) {
                        presenter?.setOrderType(BaseCommonType.OrderType.ORDER_BY_TIME)
                    } else if (checkedId == R.id.ContentList_rbMenuHot) {
                        presenter?.setOrderType(BaseCommonType.OrderType.ORDER_BY_HOT)
                    }

                }
    }

    private fun setupRecyclerView() {
        // 0: 广场列表, 1: 当前登录用户的内容, 2: 其他用户的内容
        userType = if (userId != null && LoginMsgHandler.getMsgHandler().isLoginValid && userId.equals(LoginMsgHandler.getMsgHandler().userId)) {
            1
        } else if (userId == null) {
            0
        } else {
            2
        }

        adapter = ContentBaseItemAdapter(items)
        // Only ContentListNormalContentItem is registered. Its delegate gets userType and this
        // fragment as the click listener.
        adapter?.register(
                ContentListNormalContentItem::class.java,
                NormalContentItemDelegate(userType, this))
        requireView().findViewById<RecyclerView>(R.id.ContentList_rlList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.ContentList_rlList).adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.ContentList_rlList).itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false


    }

    private fun setupRefreshListeners() {
        // Results return through refreshSuccess, loadMoreSuccess or noMoreData.
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).setOnRefreshListener { _ -> presenter?.refresh() }
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).setOnLoadMoreListener { presenter?.loadMore() }
    }

    // Stops every indicator before swapping the list for the error state.
    override fun showNetworkErrorView() {
        endLoading()
        hideRefresh()
        hideLoadMore()
        requireView().findViewById<RecyclerView>(R.id.ContentList_rlList).visibility = View.GONE
        requireView().findViewById<EmptyView>(R.id.ContentList_emptyView).visibility = View.VISIBLE
        requireView().findViewById<EmptyView>(R.id.ContentList_emptyView).showNetworkError()
    }

    override fun showEmptyView() {
        endLoading()
        hideRefresh()
        hideLoadMore()
        requireView().findViewById<RecyclerView>(R.id.ContentList_rlList).visibility = View.GONE
        requireView().findViewById<EmptyView>(R.id.ContentList_emptyView).visibility = View.VISIBLE
        requireView().findViewById<EmptyView>(R.id.ContentList_emptyView).showEmptyData()
    }

    // Stops no indicators, so callers such as refreshSuccess end loading themselves.
    override fun showContentView() {
        requireView().findViewById<RecyclerView>(R.id.ContentList_rlList).visibility = View.VISIBLE
        requireView().findViewById<EmptyView>(R.id.ContentList_emptyView).visibility = View.GONE
    }

    override fun clickShare() {}

    override fun clickContent(contentId: String) {
        val activity = activity ?: return
        // Any per-user list opens details in user-center mode.
        val isUserCenter = userType == 2
                || userType == 1
        if (activity is SquareContentListActivity) {
            ContentNavigator.startContentDetail(activity, contentId, isUserCenter)
        } else {
            ContentNavigator.startContentDetailFromFragment(this, contentId, isUserCenter)
        }
    }

    override fun clickLike(contentId: String, toUserId: String) {
        if (!ensureLoggedIn()) {
            return
        }
        if (context != null) {
            presenter?.clickLike(contentId, toUserId)
        }
        // The toast and the count change happen at once and do not wait for the presenter;
        // clickLikeSuccess does nothing.
        showToast(resources.getString(R.string.social_content_like_success))
        // 客户端直接修改卡片的点赞状态
        var index = -1

        // Every card whose id matches is updated, for example a like count of 3 becomes 4. index
        // ends on the last match, and only that card is notified.
        for ((i, item) in items.withIndex()) {
            if (item !is ContentListNormalContentItem) continue

            // Ids are compared as strings because contentId arrives as a String.
            if (item.id.toString() == contentId) {
                item.like = item.like + 1
                item.setIsLiked()
                index = i
            }
        }
        if (index != -1) {
            adapter?.notifyItemChanged(index)
        }

    }

    override fun clickComment(contentId: String) {
        if (!ensureLoggedIn()) {
            return
        }
        ContentNavigator.startContentDetailFromFragment(this, contentId, userType == 2 || userType == 1)
    }

    override fun clickUserInfo(userId: String) {
        val activity = activity ?: return
        ContentNavigator.startUserCenter(activity, userId)
    }

    override fun clickDelete(contentId: String) {
        if (!ensureLoggedIn()) {
            return
        }
        presenter?.deleteContent(contentId)
    }

    private fun showFilterDialog() {
        val contentFilterDialog = ContentFilterDialog(selectedConstellations, selectedGenders)
        contentFilterDialog.setFilterCaseCallback(object : ContentFilterDialog.OnFilterCaseCallback {
            override fun saveFilterCase(selectedConstellation: List<Int>, selectedGender: List<Int>) {
                selectedConstellations.clear()
                selectedGenders.clear()
                selectedConstellations.addAll(selectedConstellation)
                selectedGenders.addAll(selectedGender)
                presenter?.filter(selectedConstellations, selectedGenders)
            }
        })
        contentFilterDialog.showWithUniqueTag(childFragmentManager)
    }

    // True when the fragment has no view, or when its view has no list.
    override fun isViewDeatched(): Boolean = view?.findViewById<RecyclerView>(R.id.ContentList_rlList) == null


    // An empty result still clears items and notifies, so the list behind the empty view is empty
    // too.
    override fun refreshSuccess(contentList: MutableList<ContentListNormalContentItem>) {
        endLoading()
        if (contentList.isEmpty()) {
            showEmptyView()
        } else {
            showContentView()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).finishRefresh()
        items.clear()
        items.addAll(contentList)
        adapter?.notifyDataSetChanged()
    }

    override fun clickLikeSuccess(contentId: String) {

    }

    override fun loadMoreSuccess(contentList: MutableList<ContentListNormalContentItem>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).finishLoadMore()
        // New cards are appended after the existing ones, and the whole list is rebound.
        items.addAll(contentList)
        adapter?.notifyDataSetChanged()
    }

    override fun operationFail(toastContent: String) {
        endLoading()
        showToast(toastContent)
    }

    override fun noMoreData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun deleteSuccess(contentId: String?) {
        var index = -1
        // A null contentId matches no card, so nothing is removed.
        for ((i, item) in items.withIndex()) {
            if (item !is ContentListNormalContentItem) continue

            if (item.id.toString() == contentId) {
                index = i
            }
        }
        if (index != -1) {
            adapter?.notifyItemRemoved(index)
            items.removeAt(index)
        }
        // Shows the empty view once the last card has been deleted.
        if (items.size == 0) {
            showEmptyView()
        }
    }

    fun getContentTypeId(): Int {
        // Returns -1 without a content type, while loadInitialData falls back to topic 1.
        return contentType?.id ?: -1
    }

    fun refreshList() {
        presenter?.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isSquare = activity is SquareContentListActivity
        // Inside SquareContentListActivity, request 20002 is left to that activity's own
        // onActivityResult, so this list refreshes here only under other hosts.
        if (!isSquare && requestCode == 20002
                && resultCode == Activity.RESULT_OK) {
            refreshList()
        }
    }

    // Ends only the pull-to-refresh indicator and leaves load-more untouched.
    private fun hideRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).finishRefresh()
    }

    private fun hideLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.ContentList_refreshLayout).finishLoadMore()
    }
}
