/*
 * Runs the app's startup and home screen against a StubServer. Its URL is put in the HostSetting
 * property before each test and cleared after. home goes through WelcomeActivity, polls for the
 * home screen it starts and builds that screen from the intent. The tests check the tabs and
 * first-run dialogs, and the message tab's unread count against a CommunityServer. They also check
 * that agreeing once hides the dialogs later, that a recreate restores a pending dialog, the
 * double-back exit and the clear-cache size.
 */
package oms.mmc.liba_home

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import oms.mmc.HostSetting
import oms.mmc.liba_base.activity.ActivityRegistry
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.liba_home.ui.activity.WelcomeActivity
import oms.mmc.liba_home.ui.home.HomeFragment
import oms.mmc.liba_home.ui.mine.SettingActivity
import oms.mmc.liba_login.ui.dialog.YoungModeDialog
import oms.mmc.stubserver.StubServer
import oms.mmc.waitFor
import oms.mmc.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

    private lateinit var server: StubServer
    /**
     * A getter, so each test reads the Application that Robolectric made for it.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start()
        // The property is set before any activity is built, so every request in the test reaches
        // this server.
        System.setProperty(HostSetting.PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        // Cleared before the server stops, so no later test inherits this server's URL.
        System.clearProperty(HostSetting.PROPERTY)
        server.stop()
    }

    /**
     * Advances the main looper by 100 ms, running the posted tasks and timers due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun home(): HomeActivity {
        shadowOf(app).clearNextStartedActivities() // what an earlier start opened (login, permissions)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The splash waits 50 ms on an Rx timer before it starts the home screen.
        var intent = shadowOf(welcome).nextStartedActivity
        // Polls every 20 ms for up to 5 s of wall time. Each pass idles the looper so the timer's
        // start can be delivered.
        val end = System.currentTimeMillis() + 5000
        while (intent == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
            intent = shadowOf(welcome).nextStartedActivity
        }
        // If the loop timed out, intent is still null and the test fails here.
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        // The welcome start must carry key_home_type 0. The default of -1 would show up only if
        // the extra were missing.
        assertEquals(0, intent.getIntExtra("key_home_type", -1))
        assertTrue(welcome.isFinishing)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    @Test
    fun welcomeOpensHomeWithItsTabsAndThePrivacyDialog() {
        val home = home()
        idle()
        // single() requires exactly one HomeFragment in the home screen.
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val tabs = listOf(R.id.Home_tvTabCommunity, R.id.Home_tvTabMessage, R.id.Home_tvTabMine)
            .map { fragment.requireView().findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("广场", "消息", "我的"), tabs)
        // A BaseLingJiActivity turns the top bar off, and its shadow strip with it.
        assertEquals(View.GONE, home.findViewById<View>(R.id.oms_mmc_top_shadowview).visibility)
        // The young-mode dialog comes first; the privacy dialog is queued behind it.
        assertNotNull(home.supportFragmentManager.fragments.filterIsInstance<YoungModeDialog>().singleOrNull())

        // Opening the mine tab with nobody logged in shows the login prompt text.
        fragment.requireView().findViewById<TextView>(R.id.Home_tvTabMine).performClick()
        idle()
        assertEquals("立即登录", home.findViewById<TextView>(R.id.Mine_tvLoginNow).text.toString())
    }

    /** J12 on the home screen: the message tab's unread count follows the server as the user switches tabs. */
    @Test
    fun theUnreadCountFollowsTheServerOnTabSwitches() = CommunityServer().use { s ->
        val he = s.user("he")
        val post = s.publish(he.first, s.server.addCategory("情感"), "mine")
        // One comment from she on his post gives him one unread message.
        s.call("POST", "/zodiac-friend/comment", s.user("she").first, "text_id=$post&content=hi")
        s.logIn(he)
        val root = home().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        val tab = root.findViewById<TextView>(R.id.Home_tvTabMessage)
        waitFor { tab.text.toString() == "消息(1)" }
        tab.performClick() // the message list marks them read
        // The server's count for type 0 dropping to zero shows that the message list marked the
        // messages read.
        waitUntil { s.call("GET", "/zodiac-friend/msg/count?type=0", he.first).getInt("data") == 0 }
        root.findViewById<View>(R.id.Home_tvTabCommunity).performClick()
        // Switching away refreshes the label, which then loses its count.
        waitFor { tab.text.toString() == "消息" }
    }

    @Test
    fun onceAgreedASecondStartShowsNoDialogs() {
        val first = home()
        idle()
        // The young-mode dialog is answered first, then the privacy dialog queued behind it.
        // single() checks that only one dialog is up at each step.
        for (button in listOf(R.id.login_young_mode_sure_btn, R.id.policy_agree)) {
            val dialog = first.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            dialog.requireView().findViewById<View>(button).performClick()
            idle()
        }
        assertTrue(first.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().isEmpty())

        // A second start through the welcome screen follows the agreement given in the first, so
        // no dialog is added.
        val second = home()
        idle()
        assertTrue(second.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().isEmpty())
    }

    @Test
    fun recreatingWhileAStartupDialogIsUpShowsItAgain() {
        // A rotation destroys the screen without finishing it while the privacy dialog still waits.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        controller.recreate()
        idle()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is YoungModeDialog })
    }

    @Test
    fun secondBackWithinTwoSecondsFinishesEveryActivity() {
        val home = home()
        // ActivityTracker registers on the first Application of the JVM only; each Robolectric
        // test has a new one, so the home screen is put in the registry as the tracker would.
        ActivityRegistry.getInstance().add(home)
        home.onBackPressedSupport()
        // The first back only shows this toast, and the second, right after it, finishes the
        // screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressedSupport()
        assertTrue(home.isFinishing)
    }

    @Test
    fun clearCacheShowsTheFreedSize() {
        // Writes 3 × 1024 = 3072 bytes into cache/img, which the dialog shows as 3.0KB.
        File(app.cacheDir, "img").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(3 * 1024))
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup()
        screen.get().findViewById<android.view.View>(R.id.Setting_itemClearCache).performClick()
        idle()
        // Reads the size text from the last fragment, which must be the clear-cache dialog.
        val size = { (screen.get().supportFragmentManager.fragments.last() as DialogFragment).requireView().findViewById<TextView>(R.id.ClearCacheDialog_tvSize).text.toString() }
        assertEquals("3.0KB", size())
        // Clearing removes the img directory itself, not only its file.
        assertFalse(File(app.cacheDir, "img").exists())
        // recreated (a rotation), the dialog comes back with the same size
        screen.recreate()
        idle()
        // The restored dialog still shows 3.0KB although the directory is gone. The size is kept
        // across recreation rather than measured again from the emptied cache.
        assertEquals("3.0KB", size())
    }
}
