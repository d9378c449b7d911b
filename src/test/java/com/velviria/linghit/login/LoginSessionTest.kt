package com.velviria.linghit.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import org.robolectric.RuntimeEnvironment
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.chuanglan.shanyan_sdk.view.AuthPageActivity
import com.linghit.pay.PayManager
import com.sun.net.httpserver.HttpServer
import com.velviria.linghit.login.core.DefaultLoginMsgClick
import com.velviria.linghit.login.core.LoginMsgHandler
import com.velviria.linghit.login.http.LoginApi
import com.velviria.linghit.login.http.LoginJsonParser
import oms.mmc.HostSetting
import oms.mmc.waitFor
import oms.mmc.shanyan.ShanYanLogin
import oms.mmc.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginSessionTest {

    private lateinit var server: StubServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start()
        System.setProperty(HostSetting.PROPERTY, server.url())
        // What ConstellationApplication and OneClickLoginHelper.init do at start.
        PayManager.init(false, "YOUR_HMAC_KEY", "YOUR_HMAC_SECRET", null)
        restartLogin(app)
        ShanYanLogin.getInstance().setAppId("test-app")
        OneKeyLoginManager.getInstance().init(app, "test-app", InitListener { _, _ -> })
        ShanYanLogin.getInstance().authConfig = ShanYanUIConfig.Builder().setNavText("").setLogBtnText("本机号码一键登录").build()
    }

    @After
    fun tearDown() {
        System.clearProperty(HostSetting.PROPERTY)
        server.stop()
    }

    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun loginTypes() = shadowOf(app).broadcastIntents
        .filter { it.action == "mmc.linghit.login.action" }.map { it.getIntExtra("linghit_login_type", -1) }

    private fun oneClickLogin() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginMsgHandler.getMsgHandler().msgClick.goLogin(activity)
        val page = Robolectric.buildActivity(AuthPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        buttons(page.window.decorView).single { it.text == "本机号码一键登录" }.performClick()
        waitFor(10_000, "the session") { LoginMsgHandler.getMsgHandler().isLoginValid }
        assertTrue(page.isFinishing)
    }

    @Test
    fun oneClickLoginSavesASessionThatSurvivesARestartAndTheSameDeviceIsTheSameUser() {
        oneClickLogin()
        val userId = LoginMsgHandler.getMsgHandler().userId
        assertEquals(listOf(1), loginTypes())

        // A plain file where the cache folder goes can't be listed; the restart goes on.
        File(app.getExternalFilesDir(null), "linghit_login").apply { deleteRecursively(); createNewFile() }
        val again = restartLogin(app)
        assertTrue(again.isLoginValid)
        assertEquals(userId, again.userInfo.userId)
        assertEquals(2, again.userInfo.gender)

        again.clearSession(app)
        oneClickLogin()
        assertEquals(userId, LoginMsgHandler.getMsgHandler().userId)
    }

    @Test
    fun closingTheOneClickPageLogsNobodyIn() {
        // Without the app's config ShanYanLogin builds its own, from its R's pinned drawables.
        ShanYanLogin.getInstance().authConfig = null
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginMsgHandler.getMsgHandler().msgClick.goLogin(activity)
        Robolectric.buildActivity(AuthPageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(LoginMsgHandler.getMsgHandler().isLoggedIn)
        assertEquals("手机号获取失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTokenInItsLastHourIsRefreshedAtStart() {
        oneClickLogin()
        val handler = LoginMsgHandler.getMsgHandler()
        val old = handler.accessToken
        // Seven-day token issued 6 days 23 h 1 min ago: inside isTokenValid's one-hour margin.
        val json = "{\"access_token\":\"$old\",\"expire_time\":604800,\"login_time\":" +
            (System.currentTimeMillis() - (604800L - 3600 + 60) * 1000) + "}"
        handler.saveToken(app, json, LoginJsonParser.parseToken(json))
        assertFalse(handler.isLoginValid)
        assertNull(handler.userId)

        LoginApi.checkOnLaunch(Robolectric.buildActivity(Activity::class.java).setup().get())
        waitFor(10_000, "the refreshed token") { handler.isLoginValid }
        assertNotEquals(old, handler.accessToken)
        assertTrue(restartLogin(app).isLoginValid)
    }

    @Test
    fun aRefreshAnswerThatIsNotJsonEndsInFailureOrRelogin() {
        // A network portal in front of the server answers with a page instead of JSON.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write("<html>登录</html>".toByteArray()) }
        }
        page.start()
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:${page.address.port}")
        val outcomes = ArrayList<String>()
        val click = object : DefaultLoginMsgClick() {
            override fun goRelogin(context: Context?) { outcomes.add("relogin") }
        }
        LoginMsgHandler.getMsgHandler().setMsgClick(click)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        click.refreshToken(activity, "1", "token") { outcomes.add("refreshed $it") }
        click.refreshToken(activity, "1", "token")
        try {
            waitFor(10_000, "both refreshes") { outcomes.size == 2 }
        } finally {
            page.stop(0)
        }
        assertEquals(setOf("refreshed false", "relogin"), outcomes.toSet())
    }

    @Test
    fun logoutClearsTheSavedSessionAndTellsTheApp() {
        oneClickLogin()
        LoginMsgHandler.getMsgHandler().logout(app)
        assertFalse(LoginMsgHandler.getMsgHandler().isLoggedIn)
        assertEquals(listOf(1, 2), loginTypes())
        assertFalse(restartLogin(app).isLoggedIn)
    }
}
