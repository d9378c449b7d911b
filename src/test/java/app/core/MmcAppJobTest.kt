/*
 * Starts HomeActivity under Robolectric against a local StubServer, whose address goes in through
 * the HostSetting property. It checks that the LogPick session starts, that the user record with
 * the device id is logged, that the server's guide popup opens the web browser screen when tapped,
 * and that leaving the app ends the session. The finally block clears the property and stops the
 * server so later tests do not see them.
 */
package app.core

import android.widget.ImageView
import com.velviria.core.launch.R
import com.velviria.core.share.ui.LaunchDialog
import com.velviria.core.share.ui.uploadImage
import data.event.app.pick.LogPickTracker
import oms.mmc.HostSetting
import oms.mmc.app.WebBrowserActivity
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.stubserver.StubServer
import oms.mmc.util.DeviceUtil
import oms.mmc.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** What MmcApp (set up by the Application) does once the home screen starts. */
@RunWith(RobolectricTestRunner::class)
class MmcAppJobTest {

    @Test
    fun homeStartTracksTheSessionRecordsTheUserAndShowsThePopupGuide() {
        val s = StubServer.start()
        System.setProperty(HostSetting.PROPERTY, s.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            // Times are in seconds, and the guide runs from a minute ago to an hour ahead, so it
            // is active now.
            val now = System.currentTimeMillis() / 1000
            s.addGuide(app.packageName, 2, "活动", 3, now - 60, now + 3600, 7, "https://example.com/a", uploadImage(s.url()))
            val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
            val home = controller.get()
            // Activity tracking: the home screen opens a data-pick session and sends the user record.
            assertTrue(LogPickTracker.getInstance().isStarted)
            val userId = "user_id=" + DeviceUtil.getDeviceId(home)
            assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.contains(userId) })

            // The popup guide of the online data is fetched, shown over home, and a tap opens its link.
            waitUntil(10_000) { ShadowDialog.getLatestDialog() is LaunchDialog }
            val popup = ShadowDialog.getLatestDialog() as LaunchDialog
            popup.findViewById<ImageView>(R.id.mmc_launch_img_main).performClick()
            assertFalse(popup.isShowing)
            // Drains every started Activity, because the browser screen may not be the only one
            // started.
            val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
            assertTrue(started.contains(WebBrowserActivity::class.java.name))

            home.finish() // leaving the app
            controller.pause().stop().destroy()
            assertFalse(LogPickTracker.getInstance().isStarted)
            assertTrue(ShadowLog.getLogsForTag("LogPick").any { it.msg.contains("\$EndApp") })
        } finally {
            System.clearProperty(HostSetting.PROPERTY)
            s.stop()
        }
    }
}
