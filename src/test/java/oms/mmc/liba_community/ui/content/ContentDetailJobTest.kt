/*
 * End-to-end checks of ContentDetailActivity against the stub server. Each test opens a
 * CommunityServer and seeds users, posts and comments through its endpoints. It then opens the
 * detail screen by intent and waits for replies with waitUntil, before reading views, toasts and
 * the server's own records. The session set by logIn and the registered flag decide what the
 * screen allows, so both are set before open().
 */
package oms.mmc.liba_community.ui.content

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.dialog.LoginTipDialog
import oms.mmc.liba_service.ServiceManager
import oms.mmc.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ContentDetailJobTest {

    /**
     * setup() takes the screen through create, start and resume; its data comes in later from the
     * server.
     */
    private fun open(id: String) = Robolectric.buildActivity(ContentDetailActivity::class.java,
        ContentDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id, 0)).setup().get()

    /** J8: the post with its comments newest first (the server's order), reply to another user, not to oneself; a deleted post closes. */
    @Test
    fun detailShowsCommentsAndPicksTheReplyTarget() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        // he owns the post; she comments first and he second, so the server's newest-first order
        // puts his comment on top.
        val he = s.user("he")
        val she = s.user("she")
        val post = s.publish(he.first, topic, "mine")
        s.call("POST", "/zodiac-friend/comment", she.first, "text_id=$post&content=hers")
        s.call("POST", "/zodiac-friend/comment", he.first, "text_id=$post&content=his")
        s.logIn(he)

        val activity = open(post)
        val list = activity.findViewById<RecyclerView>(R.id.ContentDetail_rlCommentList)
        // A count of two means the reply has arrived and been bound.
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("mine", activity.findViewById<TextView>(R.id.ContentCard_tvContent).text.toString())
        // A very tall layout creates a row for every comment; without a layout pass the
        // RecyclerView has no children to read.
        list.layout(0, 0, 1080, 100000)
        fun row(i: Int) = list.getChildAt(i)
        assertEquals("his", row(0).findViewById<TextView>(R.id.CommentItem_tvContent).text.toString())

        // he is logged in, so tapping his own row gives the toast, and tapping her row puts her
        // name in the reply hint.
        row(0).performClick()
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast())
        row(1).performClick()
        assertEquals("回复she：", activity.findViewById<EditText>(R.id.ContentDetail_etInputComment).hint.toString())

        // The post is deleted on the server after the first screen read it; a new screen for the
        // same id must close itself and show the deleted message.
        s.call("DELETE", "/zodiac-friend/content/$post", he.first)
        val gone = open(post)
        waitUntil { gone.isFinishing }
        assertEquals(activity.getString(R.string.social_content_detail_deleted), ShadowToast.getTextOfLatestToast())
    }

    /** J8/J7 as a registered user: like once, a reply on top with both counts kept, report another's post. */
    @Test
    fun registeredUserLikesRepliesAndReports() = CommunityServer().use { s ->
        val he = s.user("he")
        val she = s.user("she")
        val post = s.publish(he.first, s.server.addCategory("情感"), "mine")
        s.call("POST", "/zodiac-friend/comment", he.first, "text_id=$post&content=first")
        s.logIn(she)
        // The registered flag is what lets the like and the reply go through here.
        ServiceManager.getInstance().loginService!!.setRegisteredYet(true)

        val activity = open(post)
        val list = activity.findViewById<RecyclerView>(R.id.ContentDetail_rlCommentList)
        waitUntil { list.adapter!!.itemCount == 1 }
        val like = activity.findViewById<TextView>(R.id.ContentCard_tvLike)
        like.performClick()
        // The first tap goes to the server, and the count changes once the reply is in.
        waitUntil { like.text.toString() == "1" }
        // A second tap is refused with the already-liked toast, and the count stays at 1.
        like.performClick()
        assertEquals(activity.getString(R.string.social_content_already_liked), ShadowToast.getTextOfLatestToast())

        list.layout(0, 0, 1080, 100000)
        // Tapping his comment aims the reply at him, which gives the sent text his name as a
        // prefix and sets its to_user_id.
        list.getChildAt(0).performClick()
        activity.findViewById<EditText>(R.id.ContentDetail_etInputComment).setText("thanks")
        activity.findViewById<TextView>(R.id.ContentDetail_tvSend).performClick()
        // Two items: the new reply is placed above his comment.
        waitUntil { list.adapter!!.itemCount == 2 }
        list.layout(0, 0, 1080, 100000)
        assertEquals("回复he：thanks", list.getChildAt(0).findViewById<TextView>(R.id.CommentItem_tvContent).text.toString())
        // The comment count rises to 2 while the like count stays at 1.
        assertEquals("2", activity.findViewById<TextView>(R.id.ContentCard_tvComment).text.toString())
        assertEquals("1", like.text.toString())
        // The server's own records are read directly: one like held, and the newest comment aimed
        // at him.
        val held = s.call("GET", "/zodiac-friend/content/$post", null).getJSONObject("data")
        assertEquals(1, held.getInt("like"))
        assertEquals(he.second, s.call("GET", "/zodiac-friend/comment?text_id=$post", null)
            .getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("to_user_id"))

        // On another user's post, the right menu's popup offers report as its first option.
        activity.findViewById<View>(R.id.SocialCommonTop_ivRightMenu).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val option = menu.findViewById<TextView>(R.id.MenuWindow_tvOption1)
        assertEquals(activity.getString(R.string.social_content_manager_report), option.text.toString())
        option.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.social_content_report_success) }
        assertEquals(activity.getString(R.string.social_content_report_success), ShadowToast.getTextOfLatestToast())
    }

    /** The gate: logged out, sending a comment shows the login tip and sends nothing. */
    @Test
    fun loggedOutCommentGetsTheLoginTip() = CommunityServer().use { s ->
        val he = s.user("he")
        val post = s.publish(he.first, s.server.addCategory("情感"), "mine")
        val activity = open(post)
        waitUntil { activity.findViewById<TextView>(R.id.ContentCard_tvContent).text.toString() == "mine" }
        activity.findViewById<EditText>(R.id.ContentDetail_etInputComment).setText("hi")
        activity.findViewById<TextView>(R.id.ContentDetail_tvSend).performClick()
        // A condition that never holds just runs the looper for 500 ms, giving any request time to
        // reach the server.
        waitUntil(500) { false }
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginTipDialog })
        // comment_sum is still 0 on the server, so no comment was sent.
        assertEquals(0, s.call("GET", "/zodiac-friend/content/$post", null).getJSONObject("data").getInt("comment_sum"))
    }
}
