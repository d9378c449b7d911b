package com.velviria.core.share.ui

import android.app.Activity
import android.widget.ImageView
import com.velviria.core.action.messagehandle.IMessageHandlerBiz
import com.velviria.core.launch.R
import com.velviria.core.share.MMCLaunchImageTools
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import oms.mmc.HostSetting
import oms.mmc.stubserver.StubServer
import oms.mmc.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Uploads a small picture to the server stand-in's media host and returns its URL (a guide's image). */
internal fun uploadImage(server: String): String {
    val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("file", "a.png", RequestBody.create(MediaType.parse("image/png"), png.toByteArray())).build()
    val reply = OkHttpClient().newCall(okhttp3.Request.Builder().url("$server/app/image").post(body).build()).execute()
    return JSONObject(reply.body()!!.string()).getJSONObject("data").getString("url")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LaunchJobTest {

    @Test
    fun guideFromTheServerIsStoredShownAndItsTapHandedOn() {
        val s = StubServer.start()
        System.setProperty(HostSetting.PROPERTY, s.url())
        try {
            val home = Robolectric.buildActivity(Activity::class.java).setup().get()
            val now = System.currentTimeMillis() / 1000
            s.addGuide(home.packageName, 1, "新版", 3, now - 60, now + 3600, 7, "https://example.com/a", uploadImage(s.url()))
            val tools = MMCLaunchImageTools.getInstance()
            var fetched = false
            tools.showLaunchImageWithListener(home, 1) { fetched = true }
            waitUntil(10_000) { fetched }
            assertTrue(fetched)

            val handled = mutableListOf<String>()
            tools.showLaunchImageWithHandler(home, 1, IMessageHandlerBiz { _, action, content -> handled.add("$action $content") })
            val started = shadowOf(home).nextStartedActivity
            assertEquals(LaunchActivity::class.java.name, started.component!!.className)
            val launch = Robolectric.buildActivity(LaunchActivity::class.java, started).setup().get()
            launch.findViewById<ImageView>(R.id.mmc_launch_img_main).performClick()
            assertEquals(listOf("7 https://example.com/a"), handled)
            assertTrue(launch.isFinishing)
        } finally {
            MMCLaunchImageTools.getInstance().release()
            System.clearProperty(HostSetting.PROPERTY)
            s.stop()
        }
    }
}
