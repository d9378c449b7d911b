/*
 * Checks the mine tab of the home screen against a local community server: logging in from it,
 * editing the profile, the settings screen and logging out. Each test builds the home screen
 * through mineTab, which drains the screens that start opened into started, then drives clicks and
 * waits for the server's answers to reach the views. Screens that the app starts are built by hand
 * from the recorded intents, and results are fed back to the home screen the same way. The server
 * is made fresh before each test and closed after it, so no user carries over from one test to the
 * next.
 */
package oms.mmc.liba_home

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chuanglan.shanyan_sdk.view.AuthPageActivity
import com.velviria.linghit.login.core.LoginMsgHandler
import com.velviria.linghit.login.resetLoginHandler
import oms.mmc.liba_community.CommunityServer
import oms.mmc.liba_community.ui.content.MyContentListActivity
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.liba_home.ui.home.HomeFragment
import oms.mmc.liba_home.ui.home.MineFragment
import oms.mmc.liba_home.ui.mine.PolicyContentActivity
import oms.mmc.liba_home.ui.mine.SettingActivity
import oms.mmc.liba_login.ui.activity.LoginEditUserInfoActivity
import oms.mmc.liba_service.ServiceManager
import oms.mmc.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The mine tab and the settings it opens, on the manifest's ConstellationApplication. */
@RunWith(RobolectricTestRunner::class)
class MineJobTest {

    /**
     * Made anew in setUp and closed in tearDown; its user(), logIn() and call() build the server
     * state the screens then read.
     */
    private lateinit var community: CommunityServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        community = CommunityServer()
    }

    @After
    fun tearDown() = community.close()

    /**
     * Class names of the screens opened by the last mineTab call, in the order they were started;
     * empty when nothing was opened.
     */
    private var started = emptyList<String>()

    /** The home screen on its mine tab; [started] holds the screens its start opened. */
    private fun mineTab(): Pair<ActivityController<HomeActivity>, MineFragment> {
        // setup() runs the activity through create, start and resume, so the home fragment and its
        // tabs exist before they are looked up.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // single() fails the test unless there is exactly one HomeFragment, which keeps the tab
        // lookups below unambiguous.
        val fragment = home.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        fragment.requireView().findViewById<TextView>(R.id.Home_tvTabMine).performClick()
        // Runs the main-looper work that the tab switch posted, so the mine fragment is attached
        // and its start-up launches have been recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // Pops started intents until the first null, which empties the queue, so later
        // nextStartedActivity calls only see what the test itself triggers.
        started = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        // The mine fragment is a child of the home fragment, which is why it is looked up in
        // childFragmentManager and not in the activity's manager.
        return home to fragment.childFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /**
     * Reads a TextView of the fragment by id as a plain String, so it can be compared with
     * assertEquals.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * True only for VISIBLE, so both GONE and INVISIBLE count as not shown.
     */
    private fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun loginFromTheMineTabShowsTheUserAfterAnAppRestart() {
        val (home, mine) = mineTab()
        // A logged-out start opens the one-click auth page by itself, and nothing else is opened.
        assertEquals(listOf(AuthPageActivity::class.java.name), started)
        mine.requireView().findViewById<View>(R.id.Mine_clUserInfoLayout).performClick()
        // The auth page is built from the intent that the header click started, so it receives the
        // same extras the app passed.
        val page = Robolectric.buildActivity(AuthPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Finds the one view that carries the one-click login text and clicks it; single() fails
        // if the text is missing or appears twice.
        ArrayList<View>().also { page.window.decorView.findViewsWithText(it, "本机号码一键登录", View.FIND_VIEWS_WITH_TEXT) }
            .single().performClick()
        // A new user has no profile yet: home sends them to register; here the server gets one.
        var register: String? = null
        // Each poll pops one started intent and keeps its class name in register, and the loop
        // ends at the first intent that has a component.
        waitUntil { shadowOf(app).nextStartedActivity?.component?.className.also { register = it } != null }
        assertEquals(LoginEditUserInfoActivity::class.java.name, register)
        // Registers the profile on the server with the token the login handler now holds, as the
        // registration screen would have done.
        community.call("POST", "/zodiac-friend/user", LoginMsgHandler.getMsgHandler().accessToken, "nickname=小星&gender=0&birthday=2000-03-25")
        // Pausing and resuming the home screen makes the tab load the user again, so it picks up
        // the profile made above.
        home.pause().resume()
        waitUntil { mine.text(R.id.Mine_tvUserName) == "小星" }
        assertEquals("小星", mine.text(R.id.Mine_tvUserName))
        assertFalse(mine.shown(R.id.Mine_tvLoginNow))

        // A new process: the login state is read back from what the start finds saved.
        resetLoginHandler()
        // Running onCreate again after the login handler is reset rebuilds the login state from
        // saved data only, the way a fresh process would.
        app.onCreate()
        val (_, again) = mineTab()
        // Nothing is started this time, so the saved login is taken as valid and the auth page
        // does not open.
        assertEquals(emptyList<String>(), started)
        waitUntil { again.text(R.id.Mine_tvUserName) == "小星" }
        assertEquals("小星", again.text(R.id.Mine_tvUserName))
        assertTrue(again.shown(R.id.Mine_tvUserName))
    }

    @Test
    fun theLoggedInTabEditsTheProfileAndSettingsOpenSupportAndLogOut() {
        // The returned pair is used as token (first) and user id (second); the id reappears in the
        // support log message below.
        val user = community.user("小星", gender = 0, birthday = "2000-03-25 08:00:00")
        // Sets the emotional state and an avatar hosted on the stub server, so the header has a
        // complete profile to show.
        community.call("POST", "/zodiac-friend/user/edit", user.first, "affective_state=1&avatar=" + community.server.url() + "/media/x")
        community.logIn(user)
        val (home, mine) = mineTab()
        waitUntil { mine.text(R.id.Mine_tvUserName) == "小星" }
        assertTrue(mine.shown(R.id.Mine_tvUserName))
        val tags = mine.requireView().findViewById<ViewGroup>(R.id.Mine_llUserTags)
        val shownTags = (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() }
        // The tags are checked by position: the age tag first, then the star sign, which for a
        // birthday late in March is Aries.
        assertTrue(shownTags.toString(), shownTags[0].endsWith("岁") && shownTags[1] == "白羊座")

        // The header edits the profile; the tab shows the change when the edit screen returns OK.
        mine.requireView().findViewById<View>(R.id.Mine_clUserInfoLayout).performClick()
        // A logged-in header click starts the edit screen for a result from the home activity, so
        // the request is read from that activity's shadow.
        val intent = shadowOf(home.get()).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(LoginEditUserInfoActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(oms.mmc.liba_login.R.id.input_nickname_edt).setText("新名")
        edit.findViewById<View>(oms.mmc.liba_login.R.id.login_message_save_btn).performClick()
        waitUntil { edit.isFinishing }
        // Screens built on their own are not linked, so the edit screen's result code and intent
        // are handed back to the home activity by hand.
        shadowOf(home.get()).receiveResult(intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        waitUntil { mine.text(R.id.Mine_tvUserName) == "新名" }
        assertEquals("新名", mine.text(R.id.Mine_tvUserName))

        // The settings screen is started through the application, so its intent is taken from the
        // application's queue.
        mine.requireView().findViewById<View>(R.id.Mine_clSetting).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.Setting_itemFeedback).performClick()
        // The settings' click listener drops a second click within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The feedback click only writes one line under this log tag; its message ends with the
        // logged-in user's id, which ties it to this account.
        assertEquals("consult 星座社区客服 from 星座社区_v1.0.0 by " + user.second, ShadowLog.getLogsForTag("Unicorn").single().msg)

        val logout = settings.findViewById<View>(R.id.Setting_tvLogout)
        assertTrue(logout.visibility == View.VISIBLE)
        logout.performClick()
        // Logging out finishes the settings screen at once, during the click itself.
        assertTrue(settings.isFinishing)
        home.pause().resume()
        // After the resume the tab has dropped the user: the login prompt is shown again and the
        // name is hidden.
        assertTrue(mine.shown(R.id.Mine_tvLoginNow))
        assertFalse(mine.shown(R.id.Mine_tvUserName))
    }

    /** J19/J21: a user who logged in without registering and logs out is asked to log in, not to register. */
    @Test
    fun anUnregisteredUsersLogoutShowsLoginNow() {
        // A one-click login with no registration makes a user that has a token and an id but no
        // profile.
        val data = community.call("POST", "/auth/user/one/sy", null, "appId=1&accessToken=new").getJSONObject("data")
        // Only the token and the user id are taken from the reply; logIn stores them as the
        // current login.
        community.logIn(data.getString("access_token") to data.getString("user_id"))
        val (home, mine) = mineTab()
        // For a user who is logged in but not registered, the login prompt shows the
        // complete-registration text instead of the name.
        waitUntil { mine.text(R.id.Mine_tvLoginNow) == "完善注册信息" }
        // The settings screen is built with no intent, because only its logout button matters
        // here.
        Robolectric.buildActivity(SettingActivity::class.java).setup().get().findViewById<View>(R.id.Setting_tvLogout).performClick()
        home.pause().resume()
        // After logout the prompt goes back to the plain log-in text and no longer asks the user
        // to register.
        assertEquals("立即登录", mine.text(R.id.Mine_tvLoginNow))
    }

    /** J21 "my posts" opens the user's list; J22 the agreement and privacy items open their texts. */
    @Test
    fun myPostsAndThePolicyItemsOpenTheirScreens() {
        // The server user gets only a nickname here, which is enough for the tab to mark them
        // registered.
        community.logIn(community.user("小星"))
        val (home, mine) = mineTab()
        // The home screen marks the user registered once the server has their profile.
        waitUntil { ServiceManager.getInstance().loginService!!.isRegistered }
        mine.requireView().findViewById<View>(R.id.Mine_clMyContent).performClick()
        // My posts is started from the home activity, so the intent is read from that activity's
        // shadow and not the application's.
        assertEquals(MyContentListActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)

        mine.requireView().findViewById<View>(R.id.Mine_clSetting).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The two items are clicked one after the other; each one opens its own text screen, built
        // from the intent that click started.
        val texts = listOf(R.id.Setting_itemUserAgreement, R.id.Setting_itemPrivacyPolicy).map { item ->
            settings.findViewById<View>(item).performClick()
            // A second click within 500 ms would be dropped, so a second of looper time passes
            // before each click is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val intent = shadowOf(settings).nextStartedActivity
            val page = Robolectric.buildActivity(PolicyContentActivity::class.java, intent).setup().get()
            // Pairs the source extra, which tells the screen which text to show, with the first
            // line of the text that screen displays.
            intent.getIntExtra("source", 0) to page.findViewById<TextView>(R.id.Policy_tvContent1).text.toString()
        }
        // The agreement is opened with source 1 and the privacy policy with source 2, in the order
        // the items were clicked.
        assertEquals(listOf(1, 2), texts.map { it.first })
        assertTrue(texts.toString(), texts[0].second.startsWith("用户协议") && texts[1].second.startsWith("隐私政策"))
    }
}
