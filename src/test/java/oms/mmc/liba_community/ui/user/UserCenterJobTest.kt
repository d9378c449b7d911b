/*
 * Checks the user center and my-posts screens against a CommunityServer. Two users publish, one
 * logs in, and each screen is built from its activity. posts idles the main looper, waits for the
 * list to fill and lays it out. It returns each card's text in list order, and every check
 * compares against that. Each test also recreates its activity, as a rotation would, and counts
 * fragments so restored ones are not doubled.
 */
package oms.mmc.liba_community.ui.user

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.content.MyContentListActivity
import oms.mmc.liba_service.ServiceManager
import oms.mmc.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class UserCenterJobTest {

    private fun posts(activity: Activity): List<String> {
        // Idling a second first lets queued main-thread work run before the list is read, such as
        // a reload after recreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = activity.findViewById<RecyclerView>(R.id.ContentList_rlList)
        // Waits for at least one row, so this helper suits only lists that end non-empty.
        waitUntil { list.adapter!!.itemCount > 0 }
        // The tall layout gives the list room to bind every loaded row as a child.
        list.layout(0, 0, 1080, 100000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.ContentCard_tvContent).text.toString() }
    }

    /** J10: another user's center shows their profile and only their posts; the menu reports the user. */
    @Test
    fun userCenterShowsTheProfileAndItsPosts() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he", birthday = "2000-03-25")
        val she = s.user("she")
        s.publish(he.first, topic, "his")
        s.publish(she.first, topic, "hers")
        s.logIn(she)

        val screen = Robolectric.buildActivity(UserCenterActivity::class.java,
            UserCenterActivity.newIntent(RuntimeEnvironment.getApplication(), he.second)).setup()
        val activity = screen.get()
        val name = activity.findViewById<TextView>(R.id.UserCenter_tvUserName)
        waitUntil { name.text.toString() == "he" }
        assertEquals("he", name.text.toString())
        // He has no description, and the screen shows the empty-description string resource in its
        // place.
        assertEquals(activity.getString(R.string.social_user_center_empty_description),
            activity.findViewById<TextView>(R.id.UserCenter_tvUserDescription).text.toString())
        // Only his post is listed, although she published under the same category.
        assertEquals(listOf("his"), posts(activity))

        ServiceManager.getInstance().loginService!!.setRegisteredYet(true)
        activity.findViewById<View>(R.id.SocialCommonTop_ivRightMenu).performClick()
        // Option1 of the latest popup window is tapped, and the report-success toast is what must
        // follow.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.MenuWindow_tvOption1).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.social_content_report_success), ShadowToast.getTextOfLatestToast())

        // recreated (a rotation), the screen keeps its one user center with its one list
        screen.recreate()
        // single() fails the test if recreation leaves more than one fragment in the activity.
        val center = screen.get().supportFragmentManager.fragments.single()
        // The center holds exactly one child fragment, its list.
        assertEquals(1, center.childFragmentManager.fragments.size)
        assertEquals(listOf("his"), posts(screen.get()))
    }

    /** J11: my posts lists the logged-in user's posts, each with its delete button, which deletes here and on the server. */
    @Test
    fun myPostsListTheOwnPostsWithDelete() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        val she = s.user("she")
        s.publish(he.first, topic, "his")
        s.publish(she.first, topic, "hers")
        s.publish(he.first, topic, "his2")
        s.logIn(he)

        val screen = Robolectric.buildActivity(MyContentListActivity::class.java).setup()
        val activity = screen.get()
        // His newer post comes first, and hers is not listed.
        assertEquals(listOf("his2", "his"), posts(activity))
        val card = activity.findViewById<RecyclerView>(R.id.ContentList_rlList).getChildAt(0)
        // His own card shows the delete button.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.ContentCard_tvDelete).visibility)

        ServiceManager.getInstance().loginService!!.setRegisteredYet(true)
        card.findViewById<View>(R.id.ContentCard_tvDelete).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.ContentList_rlList)
        // The delete updates the list in place, from two rows to one.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("his"), posts(activity))
        val left = s.call("GET", "/zodiac-friend/content?category_id=$topic", he.first).getJSONObject("data").getJSONArray("data")
        // The server keeps hers and his older post, newest first.
        assertEquals(listOf("hers", "his"), (0 until left.length()).map { left.getJSONObject(it).getString("content") })

        // recreated (a rotation), the screen keeps one list and loads it
        screen.recreate()
        assertEquals(1, screen.get().supportFragmentManager.fragments.size)
        // Recreated, the screen holds one fragment and loads his remaining post again.
        assertEquals(listOf("his"), posts(screen.get()))
    }
}
