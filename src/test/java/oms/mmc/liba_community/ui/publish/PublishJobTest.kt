/*
 * Drives the publish screen end to end against a CommunityServer, answering the camera, gallery
 * and permission prompts itself. pick taps the grid's last tile, chooses an item in the latest
 * AlertDialog and grants any newly requested permission. It then feeds a result back for the
 * camera or gallery intent the screen started. The tests publish and read the server back to check
 * the stored post and its images in order. They also check that a second tap during a failing
 * upload creates nothing, and that empty or over-long text is refused.
 */
package oms.mmc.liba_community.ui.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.ui.content.ContentListFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.io.OutputStream
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PublishJobTest {

    /**
     * Writes a PNG of the given width and a fixed height of 30, then closes the stream. The width
     * is what the tests later find in the server's image records, which tells the pictures apart.
     */
    private fun png(width: Int, out: OutputStream) = out.use { ImageIO.write(BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", it) }

    /** Taps the add tile, picks camera (0) or gallery (1), grants the permission if one is asked for, answers the picker. */
    private fun pick(activity: PublishContentActivity, which: Int, answer: (Intent) -> Intent?) {
        val grid = activity.findViewById<RecyclerView>(R.id.PublishContent_imageListView)
        // Measuring and laying out the grid binds its tiles, so the add tile exists as the last
        // child.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 3000)
        grid.getChildAt(grid.childCount - 1).performClick()
        // The request seen before the tap is kept so that only a request made by this pick gets
        // answered.
        val before = shadowOf(activity).lastRequestedPermission
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, 0)
        // The !== check skips answering when no new request was made, as when the permission is
        // already held. The grant results are all zeros, which is PERMISSION_GRANTED for each
        // permission.
        shadowOf(activity).lastRequestedPermission?.takeIf { it !== before }?.let { asked ->
            shadowOf(activity.application).grantPermissions(*asked.requestedPermissions)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        }
        // Started activities are drained until the camera or gallery intent turns up, skipping any
        // other start queued before it.
        val picker = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE || it.intent.action == Intent.ACTION_GET_CONTENT }
        // The answer may be null, as it is for the camera, which leaves its picture in a file
        // instead of returning data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, answer(picker.intent))
    }

    /**
     * J9 from the square's second tab: a camera picture (after the permission) and a gallery picture are uploaded, the post
     * carries their URLs in order under that tab's category, and the square's page shows it.
     */
    @Test
    fun publishUploadsThePicturesAndCreatesThePost() = CommunityServer().use { s ->
        s.server.addCategory("情感")
        val topic = s.server.addCategory("职场")
        val he = s.user("he")
        s.logIn(he)
        ServiceManager.getInstance().loginService!!.setRegisteredYet(true)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The square comes from the community service and is added to a plain host. Its write
        // button therefore starts the publish screen for a result from that host.
        val square = ServiceManager.getInstance().communityService!!.getHomeCommunityTabFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, square).commitNow()
        val tabs = square.requireView().findViewById<TabLayout>(R.id.Square_tabLayout)
        // Two categories were added, so two tabs appear once they load. Tab 1 is the second one,
        // whose category is topic.
        waitUntil { tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        square.requireView().findViewById<View>(R.id.Square_ivWriteContent).performClick()
        val started = shadowOf(host).nextStartedActivityForResult

        val activity = Robolectric.buildActivity(PublishContentActivity::class.java, started.intent).setup().get()
        // A condition that never holds makes the wait run its full 1000 ms, letting the screen's
        // startup work settle before the first pick.
        waitUntil(1000) { false }
        // the camera writes the file behind the FileProvider uri it was given
        pick(activity, 0) { png(40, File(activity.getExternalFilesDir(null), "linghit_social/" + it.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment).outputStream()); null }
        // storage was granted before: the gallery opens without asking
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gallery = File.createTempFile("pic", ".png").also { png(60, it.outputStream()) }
        // The gallery answer returns the file uri of a 60-wide PNG.
        pick(activity, 1) { Intent().setData(Uri.fromFile(gallery)) }
        activity.findViewById<EditText>(R.id.PublishContent_etInput).setText("with pictures")
        activity.findViewById<TextView>(R.id.SocialCommonTop_tvRight).performClick()
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The post is read back from the server under topic as the first item of data.data.
        val post = s.call("GET", "/zodiac-friend/content?category_id=$topic", he.first).getJSONObject("data").getJSONArray("data").getJSONObject(0)
        // The stored content is compared after TextFormatter.formatContent, not in its raw form.
        assertEquals("with pictures", TextFormatter.formatContent(post.getString("content")))
        val images = post.getJSONArray("image")
        // Widths 40 then 60 show the camera picture kept its place ahead of the gallery one, in
        // pick order.
        assertEquals(listOf(40, 60), (0 until images.length()).map { images.getJSONObject(it).getInt("width") })
        // The first image URL starts with the stub server's URL, so the picture was uploaded
        // there, not left as a local path.
        assertTrue(images.getJSONObject(0).getString("url").startsWith(s.server.url()))

        // The publish screen's result code and intent are handed back to the host, as the system
        // would on return, so the square can react.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        // single() requires exactly one list page whose content type id is topic, and the new post
        // must show there.
        val page = square.childFragmentManager.fragments.filterIsInstance<ContentListFragment>().single { it.getContentTypeId() == topic }
        val list = page.requireView().findViewById<RecyclerView>(R.id.ContentList_rlList)
        waitUntil { list.adapter!!.itemCount == 1 }
        list.layout(0, 0, 1080, 100000)
        assertEquals("with pictures", list.getChildAt(0).findViewById<TextView>(R.id.ContentCard_tvContent).text.toString())
    }

    /** A picture the server refuses, publish tapped again while the first uploads are out: the first attempt's uploads count for nothing. */
    @Test
    fun aSecondPublishCountsOnlyItsOwnUploads() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        s.logIn(he)
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishContentActivity::class.java).putExtra("contentTypeId", topic)
        val activity = Robolectric.buildActivity(PublishContentActivity::class.java, intent).setup().get()
        val good = File.createTempFile("pic", ".png").also { png(60, it.outputStream()) }
        pick(activity, 1) { Intent().setData(Uri.fromFile(good)) }
        Thread.sleep(5) // the copies are named by the millisecond
        // The second pick is an empty temp file, a picture the server refuses, so this publish
        // cannot complete.
        pick(activity, 1) { Intent().setData(Uri.fromFile(File.createTempFile("empty", ".png"))) }
        val publish = activity.findViewById<TextView>(R.id.SocialCommonTop_tvRight)
        // The first tap starts uploads for both pictures.
        publish.performClick()
        // the button lets a second tap through after 500 ms
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The second tap starts its own uploads. The good picture's upload from the first tap must
        // not count toward them.
        publish.performClick()
        waitUntil(1500) { activity.isFinishing }
        // After up to 1.5 s the screen is still open and the server holds no post under topic.
        assertFalse(activity.isFinishing)
        assertEquals(0, s.call("GET", "/zodiac-friend/content?category_id=$topic", he.first).getJSONObject("data").getJSONArray("data").length())
    }

    /** Refused: nothing to publish leaves the button off; text over 500 characters gets its toast and no post. */
    @Test
    fun emptyOrTooLongIsRefused() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        s.logIn(he)
        val intent = Intent(RuntimeEnvironment.getApplication(), PublishContentActivity::class.java).putExtra("contentTypeId", topic)
        val activity = Robolectric.buildActivity(PublishContentActivity::class.java, intent).setup().get()
        val publish = activity.findViewById<TextView>(R.id.SocialCommonTop_tvRight)
        // With no text and no pictures, the publish button starts disabled.
        assertFalse(publish.isEnabled)

        // 501 characters is one over the 500 limit.
        activity.findViewById<EditText>(R.id.PublishContent_etInput).setText("字".repeat(501))
        publish.performClick()
        assertEquals(activity.getString(R.string.social_publish_content_too_long), ShadowToast.getTextOfLatestToast())
        // A half-second wait gives any post time to be created before the test checks that none
        // was.
        waitUntil(500) { false }
        assertFalse(activity.isFinishing)
        assertEquals(0, s.call("GET", "/zodiac-friend/content?category_id=$topic", he.first).getJSONObject("data").getJSONArray("data").length())
    }
}
