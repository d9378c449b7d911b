/*
 * Shows the system message list, with refresh and load-more supplied by BaseRvRefreshFragment and
 * paging handled by SystemMessageListPresenter. The presenter reports back through refreshSuccess
 * and loadMoreSuccess. These change the messages list given to the adapter and then call
 * notifyDataSetChanged. On view creation the list is set up first, and then messages load only if
 * the login is valid; otherwise the need-login state is shown.
 */
package oms.mmc.liba_home.ui.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velviria.linghit.login.core.LoginMsgHandler
import oms.mmc.liba_base.ui.fragment.BaseRvRefreshFragment
import oms.mmc.liba_home.bean.SystemMessageInfo
import oms.mmc.liba_home.presenter.SystemMessageContract
import oms.mmc.liba_home.presenter.SystemMessageListPresenter
import oms.mmc.liba_home.ui.message2.SystemMessageAdapter

class SystemMessageFragment : BaseRvRefreshFragment<SystemMessageContract.View, SystemMessageListPresenter>(), SystemMessageContract.View {

    /**
     * Stays null if there was no context at setup, in which case updates to messages are never
     * announced.
     */
    private var adapter: SystemMessageAdapter? = null

    /**
     * 当前消息
     */
    private val messages = ArrayList<SystemMessageInfo>(10)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()
        loadMessages()
    }

    override fun loadMore() {
        presenter?.loadNextPage()
    }

    override fun refresh() {
        presenter?.refresh()
    }

    override fun createPresenter(): SystemMessageListPresenter? {
        return SystemMessageListPresenter()
    }

    override fun createView(): SystemMessageContract.View? {
        return this
    }

    /**
     * A refresh replaces the whole list. An empty result switches to the empty state and still
     * clears the old rows.
     */
    override fun refreshSuccess(messageList: List<SystemMessageInfo>) {
        finishRefreshWithLoading()
        if (messageList.isEmpty()) {
            emptyMsg()
        } else {
            showList()
        }

        messages.clear()
        messages.addAll(messageList)
        adapter?.notifyDataSetChanged()
    }

    fun showNeedLogin() {
        needLoginStatus()
    }

    fun reload() {
        // Calls refresh directly, without the login check that loadMessages makes.
        refresh()
    }

    /**
     * Appends the page with no emptiness check, so an empty page only ends the load-more.
     */
    override fun loadMoreSuccess(messageList: List<SystemMessageInfo>) {
        finishLoadMoreOnly()
        messages.addAll(messageList)
        adapter?.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        context?.let {
            recyclerView.layoutManager = LinearLayoutManager(it)
            adapter = SystemMessageAdapter(it, messages)
            recyclerView.adapter = adapter
        }
    }

    /**
     * A valid login starts the refresh and then shows the loading state; otherwise no request is
     * made.
     */
    private fun loadMessages() {
        val loginHandler = LoginMsgHandler.getMsgHandler()
        if (loginHandler.isLoginValid) {
            refresh()
            showLoading()
        } else {
            showNeedLogin()
        }
    }

}
