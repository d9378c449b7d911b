package oms.mmc.liba_community.ui.content

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.dialog.LoginTipDialog
import oms.mmc.liba_community.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ContentDetailJobTest {

    private fun open(id: String) = Robolectric.buildActivity(ContentDetailActivity::class.java,
        ContentDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id, 0)).setup().get()

    /** J8: the post with its comments in the server's order, reply to another user, not to oneself; a deleted post closes. */
    @Test
    fun detailShowsCommentsAndPicksTheReplyTarget() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        val she = s.user("she")
        val post = s.publish(he.first, topic, "mine")
        s.call("POST", "/zodiac-friend/comment", she.first, "text_id=$post&content=hers")
        s.call("POST", "/zodiac-friend/comment", he.first, "text_id=$post&content=his")
        s.logIn(he)

        val activity = open(post)
        val list = activity.findViewById<RecyclerView>(R.id.ContentDetail_rlCommentList)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("mine", activity.findViewById<TextView>(R.id.ContentCard_tvContent).text.toString())
        list.layout(0, 0, 1080, 100000)
        fun row(i: Int) = list.getChildAt(i)
        assertEquals("his", row(1).findViewById<TextView>(R.id.CommentItem_tvContent).text.toString())

        row(1).performClick()
        assertEquals("不能回复自己～", ShadowToast.getTextOfLatestToast())
        row(0).performClick()
        assertTrue(activity.findViewById<EditText>(R.id.ContentDetail_etInputComment).hint.contains("she"))

        s.call("DELETE", "/zodiac-friend/content/$post", he.first)
        val gone = open(post)
        waitUntil { gone.isFinishing }
        assertEquals(activity.getString(R.string.social_content_detail_deleted), ShadowToast.getTextOfLatestToast())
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
        waitUntil(500) { false }
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginTipDialog })
        assertEquals(0, s.call("GET", "/zodiac-friend/content/$post", null).getJSONObject("data").getInt("comment_sum"))
    }
}
