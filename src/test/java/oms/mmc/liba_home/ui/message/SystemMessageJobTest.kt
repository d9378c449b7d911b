/*
 * Checks the system-message page of the home screen: the states it shows when logged out, logged
 * in with no messages, and while paging through messages. open() builds the home screen on its
 * message tab and switches to the system list, whose empty view, list and refresh layout the tests
 * then read. Each test runs on its own CommunityServer, which is closed when the test ends.
 * Loading failures are made by pointing the host property at an address where requests fail, and
 * then pointing it back at the server.
 */
package oms.mmc.liba_home.ui.message

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.HostSetting
import oms.mmc.liba_base.R as BaseR
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.pull
import oms.mmc.liba_home.R
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SystemMessageJobTest {

    /** Opens the home screen on its message tab and shows the system messages; returns their page. */
    private fun open(): View {
        // The key_home_type extra set to 1 opens the home screen on its message tab.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("key_home_type", 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        home.findViewById<View>(R.id.Home_tvSystemMsg).performClick()
        return home.findViewById(R.id.Home_flSystemMessage)
    }

    /**
     * Text of the shared empty view's tip, which shows the need-login, no-data and network-error
     * states.
     */
    private fun tip(page: View) = page.findViewById<TextView>(BaseR.id.EmptyView_tvTip).text.toString()

    /** Logged out: the need-login state; the login broadcast reloads, and no messages shows the empty state. */
    @Test
    fun systemMessagesNeedLoginThenShowEmpty() = CommunityServer().use { s ->
        val page = open()
        assertEquals("需要登录才能查看", tip(page))

        // Logging in sends the login broadcast, and the page reloads on it by itself, without the
        // test opening it again.
        s.logIn(s.user("he"))
        waitUntil { tip(page) == "暂无数据" }
        assertEquals("暂无数据", tip(page))
    }

    /** J12: pages to the last page; a failed load-more shows the network error and asks the same page again. */
    @Test
    fun systemMessagesPageToTheLastPageWithoutSkippingAFailedOne() = CommunityServer().use { s ->
        repeat(21) { s.server.addSystemMessage("m$it") }
        s.logIn(s.user("he"))
        val page = open()
        val list = page.findViewById<RecyclerView>(BaseR.id.BaseRvRefresh_rlList)
        val more = { pull(page.findViewById(BaseR.id.BaseRvRefresh_refreshLayout), up = true) }
        waitUntil { list.adapter!!.itemCount == 10 }
        // A detached RecyclerView has no children until it is laid out; the tall height lays out
        // every loaded row.
        list.layout(0, 0, 1080, 100000)
        // m20 was added last and is shown at the top of the list.
        assertEquals("m20", list.getChildAt(0).findViewById<TextView>(R.id.SystemMsgItem_tvContent).text.toString())

        // Until it is restored below, every request goes to this address, so the next load-more
        // fails.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:9")
        more()
        waitUntil { tip(page) == "网络异常，请稍后重试" }
        // The error state replaces the list, so the list itself is hidden.
        assertEquals(View.GONE, list.visibility)
        System.setProperty(HostSetting.PROPERTY, s.server.url())
        more()
        // The retry asks again for the page that failed, so the count goes from 10 to 20 and does
        // not skip to a later page.
        waitUntil { list.adapter!!.itemCount > 10 }
        assertEquals(20, list.adapter!!.itemCount)
        more()
        waitUntil { list.adapter!!.itemCount > 20 }
        more()
        // The condition is never true, so this only lets time pass, giving a fourth load the
        // chance to change the count if one were made.
        waitUntil(1000) { false }
        assertEquals(21, list.adapter!!.itemCount)
    }
}
