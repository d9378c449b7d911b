/*
 * Checks the community square end to end against the stub server: paging, ordering, filters, the
 * like gate, refresh after the detail screen, late replies, the filter grid, rotation and picture
 * taps. openSquare hosts the tab fragment from ServiceManager on a bare activity. launchSquare
 * goes through WelcomeActivity and HomeActivity, under the full app's Application class, as a real
 * start does. Lists are read by laying the RecyclerView out tall and reading its children, once
 * the adapter count matches the expected reply.
 */
package oms.mmc.liba_community.ui.content

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import oms.mmc.constellationcommunity.ConstellationApplication
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.pull
import oms.mmc.liba_community.ui.activity.CommonImageDisplayActivity
import oms.mmc.liba_community.ui.content.adapter.FilterConstellationAdapter
import oms.mmc.liba_community.ui.dialog.ContentFilterDialog
import oms.mmc.liba_community.ui.dialog.LoginTipDialog
import oms.mmc.liba_community.utils.ConstellationFilters
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.liba_home.ui.activity.WelcomeActivity
import oms.mmc.liba_home.ui.home.HomeFragment
import oms.mmc.liba_login.ui.activity.LoginEditUserInfoActivity
import oms.mmc.liba_service.ServiceManager
import oms.mmc.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SquareJobTest {

    /**
     * commitNow attaches the fragment at once, so its view exists when this returns; its data
     * arrives later.
     */
    private fun openSquare(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val square = ServiceManager.getInstance().communityService!!.getHomeCommunityTabFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        return square
    }

    /** The square on the home screen, started from the launcher; the categories arrive before its window shows. */
    private fun launchSquare(): Fragment {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // peekNextStartedActivity waits for the intent without taking it, so the next line can
        // still take it.
        waitUntil { shadowOf(welcome).peekNextStartedActivity() != null }
        // The activity is created, started and resumed but not made visible, so the window is not
        // shown while the categories are awaited.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(welcome).nextStartedActivity).create().start().resume()
        // single() fails unless there is exactly one HomeFragment, and exactly one
        // SquareContentFragment among its children.
        val square = home.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
            .childFragmentManager.fragments.single { it is SquareContentFragment }
        waitUntil { square.requireView().findViewById<TabLayout>(R.id.Square_tabLayout).tabCount > 0 }
        // visible() comes only after the tabs exist, matching the order in which the categories
        // arrive before the window shows.
        home.visible()
        return square
    }

    /** J5/J6: a fresh start from the launcher: tabs from the categories, page 1 with no pull, load more to last_page, order and filter. */
    @Test
    @Config(application = ConstellationApplication::class)
    fun squareListsPagesOrdersAndFilters() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        s.server.addCategory("职场")
        val he = s.user("he", gender = 1, birthday = "2000-03-25")
        val she = s.user("she", gender = 0, birthday = "2000-08-01")
        // Eleven of his posts plus hers make 12; a page holds 10, so one load more brings the
        // other 2 and a second pull finds nothing.
        repeat(11) { s.publish(he.first, topic, "his$it") }
        val hers = s.publish(she.first, topic, "hers")

        val square = launchSquare()
        val tabs = square.requireView().findViewById<TabLayout>(R.id.Square_tabLayout)
        waitUntil { tabs.tabCount == 2 }
        assertEquals("职场", (tabs.getTabAt(1)!!.customView as TextView).text)

        val page = square.childFragmentManager.fragments.first { it is ContentListFragment }.requireView()
        val list = page.findViewById<RecyclerView>(R.id.ContentList_rlList)
        fun texts() = list.run { layout(0, 0, 1080, 100000); (0 until childCount) }.map { list.getChildAt(it).findViewById<TextView>(R.id.ContentCard_tvContent).text.toString() }
        waitUntil { list.adapter!!.itemCount == 10 }
        // hers was published last, so it leads the newest-first page.
        assertEquals("hers", texts()[0])

        pull(page.findViewById(R.id.ContentList_refreshLayout), up = true)
        // The upward pull loads page 2: 10 + 2 = 12 items.
        waitUntil { list.adapter!!.itemCount == 12 }
        pull(page.findViewById(R.id.ContentList_refreshLayout), up = true)
        // The second pull goes past last_page; a full second of looper time lets any reply land
        // before checking that nothing was added.
        waitUntil(1000) { false }
        assertEquals(12, list.adapter!!.itemCount)

        // hot order: the post with a comment comes first
        s.call("POST", "/zodiac-friend/comment", she.first, "text_id=$hers&content=hi")
        s.publish(he.first, topic, "newest")
        page.findViewById<RadioButton>(R.id.ContentList_rbMenuHot).isChecked = true
        // Switching order reloads a fresh first page, 10 of the 13 posts.
        waitUntil { list.adapter!!.itemCount == 10 }
        assertEquals("hers", texts()[0])

        // filter: men only
        page.findViewById<View>(R.id.ContentList_ivMenuMore).performClick()
        val listFragment = square.childFragmentManager.fragments.first { it is ContentListFragment }
        // The filter dialog lives in the list fragment's child manager; running its pending
        // transactions makes the dialog findable now.
        listFragment.childFragmentManager.executePendingTransactions()
        val dialog = listFragment.childFragmentManager.fragments.single() as ContentFilterDialog
        dialog.requireView().findViewById<CheckBox>(R.id.FilterDialog_cbMale).isChecked = true
        dialog.requireView().findViewById<TextView>(R.id.FilterDialog_tvConfirm).performClick()
        // With men only, hers (gender 0) drops out; he has 12 posts, so the page is still full at
        // 10.
        waitUntil { list.adapter!!.itemCount == 10 && texts().none { it == "hers" } }
        assertEquals(false, texts().contains("hers"))
    }

    /** J7 and the gate on a card's like (logged out, unregistered, registered); the list refreshes after the detail (comment icon, then delete). */
    @Test
    fun cardLikeGateAndTheDetailsResultRefreshTheList() = CommunityServer().use { s ->
        val he = s.user("he")
        val post = s.publish(he.first, s.server.addCategory("情感"), "his")
        val square = openSquare()
        val activity = square.requireActivity()
        // card() lays the list out again on every call, so it shows the adapter's current data;
        // null means the list is empty.
        fun card(): View? {
            val list = square.childFragmentManager.fragments.first { it is ContentListFragment }.requireView()
                .findViewById<RecyclerView>(R.id.ContentList_rlList).apply { measure(0, 0); layout(0, 0, 1080, 100000) }
            return list.getChildAt(0)
        }
        fun count(id: Int) = card()!!.findViewById<TextView>(id).text.toString()
        waitUntil { square.childFragmentManager.fragments.any { it is ContentListFragment && it.view != null } }
        waitUntil { card() != null }

        // Logged out, a tap on like shows the login tip instead of liking.
        card()!!.findViewById<View>(R.id.ContentCard_tvLike).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginTipDialog })
        s.logIn(he)
        // Logged in but not registered, the tap opens the profile editor for a result.
        card()!!.findViewById<View>(R.id.ContentCard_tvLike).performClick()
        assertEquals(LoginEditUserInfoActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
        // as HomeActivity does once the user center has the profile
        ServiceManager.getInstance().loginService!!.setRegisteredYet(true)
        card()!!.findViewById<View>(R.id.ContentCard_tvLike).performClick()
        // The count on the card is checked right after the tap, while the server's like count is
        // polled until it reaches 1.
        assertEquals("1", count(R.id.ContentCard_tvLike))
        waitUntil { s.call("GET", "/zodiac-friend/content/$post", null).getJSONObject("data").getInt("like") == 1 }
        assertEquals(1, s.call("GET", "/zodiac-friend/content/$post", null).getJSONObject("data").getInt("like"))

        // detail() takes the intent the list started for a result and runs action on a real detail
        // screen. It then hands the detail's result code back to the list's activity.
        fun detail(action: (ContentDetailActivity) -> Unit) {
            val started = shadowOf(activity).nextStartedActivityForResult
            val detail = Robolectric.buildActivity(ContentDetailActivity::class.java, started.intent).setup().get()
            waitUntil { detail.findViewById<TextView>(R.id.ContentCard_tvContent).text.toString() == "his" }
            action(detail)
            shadowOf(activity).receiveResult(started.intent, shadowOf(detail).resultCode, null)
        }
        card()!!.findViewById<View>(R.id.ContentCard_tvComment).performClick()
        detail {
            it.findViewById<EditText>(R.id.ContentDetail_etInputComment).setText("hi")
            it.findViewById<View>(R.id.ContentDetail_tvSend).performClick()
            waitUntil { it.findViewById<TextView>(R.id.ContentCard_tvComment).text.toString() == "1" }
            it.onBackPressed()
        }
        // That result makes the list reload, so the card's comment count becomes 1.
        waitUntil { count(R.id.ContentCard_tvComment) == "1" }
        assertEquals("1", count(R.id.ContentCard_tvComment))

        card()!!.findViewById<View>(R.id.ContentCard_tvContent).performClick()
        // On one's own post, the first menu option deletes it; the detail finishes, and its result
        // leaves the reloaded list empty.
        detail {
            it.findViewById<View>(R.id.SocialCommonTop_ivRightMenu).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.MenuWindow_tvOption1).performClick()
            waitUntil { it.isFinishing }
        }
        waitUntil { card() == null }
        assertEquals(null, card())
    }

    /** Answers that come late: categories for a square already left, a detail's result for the list host that holds no list. */
    @Test
    fun lateAnswersToAGoneSquareOrTheListHostAreDropped() = CommunityServer().use { s ->
        s.server.addCategory("情感")
        // The square is removed before the categories reply arrives; the late reply must not
        // rebuild or touch its views.
        val square = openSquare()
        square.requireActivity().supportFragmentManager.beginTransaction().remove(square).commitNow()
        waitUntil(1000) { false }
        assertEquals(null, square.view)

        val host = Robolectric.buildActivity(SquareContentListActivity::class.java).setup().get()
        // A result delivered to a list host that holds no list must be ignored, without finishing
        // the host or throwing.
        shadowOf(host).callOnActivityResult(20002, Activity.RESULT_OK, null)
        assertFalse(host.isFinishing)
    }

    /** J6: a filter cell rebound to another sign, as a scrolled grid does, leaves the first sign's choice alone. */
    @Test
    fun aReboundFilterCellKeepsTheChoiceItShowedBefore() {
        val context = RuntimeEnvironment.getApplication()
        // Only the first sign starts selected.
        val signs = ConstellationFilters.getDefaultConstellations().apply { this[0].isSelected = true }
        val adapter = FilterConstellationAdapter(context, signs)
        val cell = adapter.createViewHolder(FrameLayout(context), 0)
        adapter.bindViewHolder(cell, 0)
        // Rebinding the cell from sign 0 to sign 1 must not copy the checked state to sign 1 or
        // clear it on sign 0.
        adapter.bindViewHolder(cell, 1)
        assertEquals(listOf(true, false), signs.take(2).map { it.isSelected })
    }

    /** J6: the filter dialog comes back when its screen is recreated (a rotation). */
    @Test
    fun theFilterDialogComesBackAfterARotation() = CommunityServer().use { s ->
        s.server.addCategory("情感")
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val square = ServiceManager.getInstance().communityService!!.getHomeCommunityTabFragment()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        waitUntil { square.childFragmentManager.fragments.any { it is ContentListFragment && it.view != null } }
        val page = square.childFragmentManager.fragments.first { it is ContentListFragment }
        page.requireView().findViewById<View>(R.id.ContentList_ivMenuMore).performClick()
        page.childFragmentManager.executePendingTransactions()
        // recreate() destroys the activity and rebuilds it from saved state; the dialog must come
        // back in the rebuilt list page's child manager.
        screen.recreate()
        waitUntil(1000) { false }
        // After the restore there is one fragment at the top level, and the list pages' child
        // managers together hold only the dialog.
        val restored = screen.get().supportFragmentManager.fragments.single().childFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
        assertTrue(restored.single() is ContentFilterDialog)
    }

    /** J14: tapping a card's second picture opens the viewer on that picture, with both. */
    @Test
    fun aCardsPictureOpensTheViewerAtIt() = CommunityServer().use { s ->
        val urls = listOf("a", "b").map { s.server.url() + "/media/" + it }
        // The image field is a JSON array of two stub media urls, URL-encoded as one form value.
        s.call("POST", "/zodiac-friend/content", s.user("he").first, "category_id=${s.server.addCategory("情感")}&image=" +
            URLEncoder.encode(urls.joinToString(",", "[", "]") { "\"$it\"" }, "UTF-8"))
        val square = openSquare()
        waitUntil { square.childFragmentManager.fragments.any { it is ContentListFragment && it.view != null } }
        val list = square.childFragmentManager.fragments.first { it is ContentListFragment }.requireView()
            .findViewById<RecyclerView>(R.id.ContentList_rlList)
        // The card lays its pictures out 120 ms after binding.
        fun row(): ViewGroup? = list.run { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); measure(0, 0); layout(0, 0, 1080, 100000) }.let {
            list.getChildAt(0)?.findViewById<ViewGroup>(R.id.ContentCard_imageLayout)?.getChildAt(0) as ViewGroup?
        }
        waitUntil { row()?.childCount == 2 }
        // The second picture must open the viewer with both urls and start it on page 1.
        row()!!.getChildAt(1).performClick()

        val viewer = Robolectric.buildActivity(CommonImageDisplayActivity::class.java,
            shadowOf(square.requireActivity()).nextStartedActivity).setup().get()
        assertEquals(urls, viewer.intent.getStringArrayListExtra("imageList"))
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.ImageDisplay_viewPager).currentItem)
    }
}
