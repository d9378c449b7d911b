package oms.mmc.liba_community.ui.publish

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import oms.mmc.liba_base.BaseApplication
import oms.mmc.liba_base.common2.TextFormatter
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.R
import oms.mmc.liba_community.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PublishJobTest {

    /** J9: text and two pictures: each is uploaded, the post carries their URLs in order, the caller gets the category. */
    @Test
    fun publishUploadsThePicturesAndCreatesThePost() = CommunityServer().use { s ->
        val topic = s.server.addCategory("情感")
        val he = s.user("he")
        s.logIn(he)
        val pictures = listOf(40, 60).map { w ->
            File.createTempFile("pic", ".png").also { ImageIO.write(BufferedImage(w, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        }

        val intent = Intent(RuntimeEnvironment.getApplication(), PublishContentActivity::class.java).putExtra("contentTypeId", topic)
        val activity = Robolectric.buildActivity(PublishContentActivity::class.java, intent).setup().get()
        waitUntil(1000) { false }
        pictures.forEach { activity.onReceivedImg(it.path) }
        activity.findViewById<EditText>(R.id.PublishContent_etInput).setText("with pictures")
        activity.findViewById<TextView>(R.id.SocialCommonTop_tvRight).performClick()
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(topic, shadowOf(activity).resultIntent.getIntExtra("contentType", -1))
        val post = s.call("GET", "/zodiac-friend/content?category_id=$topic", he.first).getJSONObject("data").getJSONArray("data").getJSONObject(0)
        assertEquals("with pictures", TextFormatter.formatContent(post.getString("content")))
        val images = post.getJSONArray("image")
        assertEquals(listOf(40, 60), (0 until images.length()).map { images.getJSONObject(it).getInt("width") })
        assertTrue(images.getJSONObject(0).getString("url").startsWith(s.server.url()))
    }
}
