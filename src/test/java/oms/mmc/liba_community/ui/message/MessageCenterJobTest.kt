/*
 * Drives the message center screen end to end against a CommunityServer started for each test.
 * Users and posts are made through its calls, and comments and likes on one user's post become
 * that user's messages. The screen is opened after logIn and read through its RecyclerView.
 * Pull-up on the refresh layout drives paging, and waitUntil polls until the adapter reaches a
 * count. One test breaks the host mid-load to check that a failed page is asked again; another
 * checks a row's excerpt, picture and tap target.
 */
package oms.mmc.liba_community.ui.message

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.HostSetting
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_base.R as BaseR
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.content.ContentDetailActivity
import oms.mmc.liba_community.pull
import oms.mmc.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.net.URLEncoder
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MessageCenterJobTest {

    /**
     * Builds and sets up a fresh MessageCenterActivity and returns the view of the fragment added
     * under MessageCenterFragment's simple class name. The !! fails the test at once if that
     * fragment is missing.
     */
    private fun open() = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentByTag(MessageCenterFragment::class.java.simpleName)!!.requireView()

    /** J12: logged out needs login; logged in pages to the last page; no messages shows the empty state. */
    @Test
    fun messagesPageToTheLastPageAndShowTheirStates() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        val she = s.user("she")
        val post = s.publish(he.first, topic, "mine")
        // Eleven comments give him eleven messages, one more than the ten rows the first load
        // shows. That leaves exactly one row for paging to fetch.
        repeat(11) { s.call("POST", "/zodiac-friend/comment", she.first, "text_id=$post&content=c$it") }

        // Reads the empty view's visibility from a given screen view. The first call is made
        // before anyone logs in, and there the empty state is what shows.
        val empty = { v: View -> v.findViewById<View>(BaseR.id.BaseRvRefresh_emptyView).visibility }
        assertEquals(View.VISIBLE, empty(open()))

        s.logIn(he)
        val view = open()
        val list = view.findViewById<RecyclerView>(BaseR.id.BaseRvRefresh_rlList)
        waitUntil { list.adapter!!.itemCount == 10 }
        assertEquals(View.GONE, empty(view))
        // The tall layout gives the list room to bind its rows, so getChildAt(0) exists. c10 being
        // first means the newest comment is listed on top.
        list.layout(0, 0, 1080, 100000)
        assertEquals("c10", list.getChildAt(0).findViewById<TextView>(R.id.MessageItem_tvContent).text.toString())
        pull(view.findViewById(BaseR.id.BaseRvRefresh_refreshLayout), up = true)
        waitUntil { list.adapter!!.itemCount == 11 }
        pull(view.findViewById(BaseR.id.BaseRvRefresh_refreshLayout), up = true)
        // A condition that never holds makes the wait run its full second. That gives any further
        // load time to land, and the count must still be eleven.
        waitUntil(1000) { false }
        assertEquals(11, list.adapter!!.itemCount)

        // She received no messages, so her screen ends in the empty state.
        s.logIn(she)
        val none = open()
        waitUntil { empty(none) == View.VISIBLE }
        assertEquals(View.VISIBLE, empty(none))

        // recreated (a rotation), the screen keeps its one message list
        val screen = Robolectric.buildActivity(MessageCenterActivity::class.java).setup()
        screen.recreate()
        // One fragment after recreate means the fragment restored from state is not joined by a
        // second new one.
        assertEquals(1, screen.get().supportFragmentManager.fragments.size)
    }

    /** A load-more that fails asks the same page again next time: no page is skipped. */
    @Test
    fun aFailedLoadMoreIsAskedAgain() = CommunityServer().use { s ->
        val he = s.user("he")
        val she = s.user("she")
        val post = s.publish(he.first, s.server.addCategory("情感"), "mine")
        // Twenty-one messages make pages of ten, ten and one. If the failed page were skipped, the
        // retry would fetch the third page and show 11 rows instead of 20.
        repeat(21) { s.call("POST", "/zodiac-friend/comment", she.first, "text_id=$post&content=c$it") }
        s.logIn(he)
        val view = open()
        val list = view.findViewById<RecyclerView>(BaseR.id.BaseRvRefresh_rlList)
        waitUntil { list.adapter!!.itemCount == 10 }

        // Port 9 on localhost makes the next load fail to connect. Because the property is
        // switched back before the retry and the retry succeeds, the host is read per request.
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:9")
        pull(view.findViewById(BaseR.id.BaseRvRefresh_refreshLayout), up = true)
        waitUntil { list.visibility == View.GONE }
        System.setProperty(HostSetting.PROPERTY, s.server.url())
        pull(view.findViewById(BaseR.id.BaseRvRefresh_refreshLayout), up = true)
        waitUntil { list.adapter!!.itemCount > 10 }
        // Exactly 20 means the retry fetched the second page, not the third.
        assertEquals(20, list.adapter!!.itemCount)
    }

    /** J12 rows: a text post's message shows its excerpt, a picture post's its picture; tapping a row opens that post. */
    @Test
    fun rowsShowTheirPostAndOpenIt() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        val she = s.user("she")
        val text = s.publish(he.first, topic, "mine")
        // An 8x8 PNG on disk. Its file URI is sent as the post's image list, JSON-encoded and then
        // URL-encoded into the form body.
        val png = File.createTempFile("post", ".png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        val picture = s.call("POST", "/zodiac-friend/content", he.first,
            "category_id=$topic&image=" + URLEncoder.encode("[\"${png.toURI()}\"]", "UTF-8")).getJSONObject("data").getString("id")
        s.call("POST", "/zodiac-friend/comment", she.first, "text_id=$text&content=hi")
        // A comment on the text post and a like on the picture post give him two messages of
        // different kinds.
        s.call("POST", "/zodiac-friend/like", she.first, "text_id=$picture")
        s.logIn(he)
        val list = open().findViewById<RecyclerView>(BaseR.id.BaseRvRefresh_rlList)
        waitUntil { list.adapter!!.itemCount == 2 }
        list.layout(0, 0, 1080, 100000)
        // The like was made last and is listed first.
        val (liked, commented) = list.getChildAt(0) to list.getChildAt(1)

        // The text post's row shows its content followed by three dots as the source excerpt.
        assertEquals("mine...", commented.findViewById<TextView>(R.id.MessageItem_tvRightSourceContent).text.toString())
        assertEquals(View.GONE, liked.findViewById<View>(R.id.MessageItem_tvRightSourceContent).visibility)
        val image = liked.findViewById<ImageView>(R.id.MessageItem_ivRightImg)
        // The picture arrives asynchronously, so the test waits until the ImageView holds a
        // BitmapDrawable.
        waitUntil { image.drawable is BitmapDrawable }
        assertTrue(image.drawable is BitmapDrawable)

        commented.performClick()
        // The tap starts ContentDetailActivity with the text post's id under the contentId extra.
        val started = shadowOf(list.context as Activity).nextStartedActivity
        assertEquals(ContentDetailActivity::class.java.name, started.component!!.className)
        assertEquals(text, started.getStringExtra("contentId"))
    }
}
