/*
 * Shows the current user's messages in a refreshable list, fetching them through
 * MessageCenterPresenter and drawing them with MessageAdapter. The fragment owns the messages list
 * and hands that same instance to the adapter. refreshSuccess replaces the list's contents and
 * loadMoreSuccess appends to it, each followed by notifyDataSetChanged. On view creation the list
 * view is set up first, and data is requested only when the login is valid; otherwise the
 * login-needed state is shown.
 */
package oms.mmc.liba_community.ui.message

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velviria.linghit.login.core.LoginMsgHandler

import oms.mmc.liba_base.ui.fragment.BaseRvRefreshFragment
import oms.mmc.liba_community.bean.MessageInfoBean
import oms.mmc.liba_community.presenter.MessageCenterContract
import oms.mmc.liba_community.presenter.MessageCenterPresenter

/**
 * 消息中心
 */
class MessageCenterFragment : BaseRvRefreshFragment<MessageCenterContract.View, MessageCenterPresenter>(), MessageCenterContract.View {

    /**
     * Shared with the adapter. It is changed in place and never reassigned, so the adapter's
     * reference stays current.
     */
    private val messages = ArrayList<MessageInfoBean>()
    private var adapter: MessageAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createView(): MessageCenterContract.View {
        return this
    }

    override fun createPresenter(): MessageCenterPresenter {
        return MessageCenterPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The adapter already exists when the request starts, so results that arrive later reach
        // it.
        requestData()
    }

    fun reload() {
        refresh()
    }

    override fun refresh() {
        presenter?.refresh()
    }

    override fun loadMore() {
        presenter?.loadMore()
    }

    private fun requestData() {
        // The refresh starts before the loading view is shown. Without a valid login, no request
        // is made at all.
        if (LoginMsgHandler.getMsgHandler().isLoginValid()) {
            refresh()
            showLoading()
        } else {
            requestLogin()
        }
    }

    fun requestLogin() {
        needLoginStatus()
    }

    override fun refreshSuccess(messageList: MutableList<MessageInfoBean>) {
        finishRefreshWithLoading()

        // An empty page shows the empty state, but the list below is still cleared so old rows
        // disappear.
        if (messageList.isEmpty()) {
            emptyMsg()
        } else {
            showList()
        }

        messages.clear()
        messages.addAll(messageList)
        adapter?.notifyDataSetChanged()
    }

    override fun loadMoreSuccess(messageList: MutableList<MessageInfoBean>) {
        finishLoadMoreOnly()
        // Pages are appended without any duplicate check, and the adapter is told that its whole
        // data set changed.
        messages.addAll(messageList)
        adapter?.notifyDataSetChanged()
    }

    private fun setupRecyclerView() {
        // Without an attached context no adapter is created, adapter stays null, and the notify
        // calls above do nothing.
        context?.let {
            adapter = MessageAdapter(it, messages)
            val layoutManager = LinearLayoutManager(context)
            recyclerView.layoutManager = layoutManager

            recyclerView.adapter = adapter
        }
    }
}
