package com.velviria.linghit.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.linghit.pay.PayManager
import com.velviria.linghit.login.core.LoginMsgHandler
import com.velviria.linghit.login.helper.FacebookLoginHelper
import com.velviria.linghit.login.http.ThirdUserInFo
import com.velviria.linghit.login.ui.LoginDisplayActivity
import com.velviria.linghit.login.view.LogintabLayout
import oms.mmc.HostSetting
import oms.mmc.waitFor
import oms.mmc.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassicLoginTest {

    private lateinit var server: StubServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val phone = "13800138000"

    @Before
    fun setUp() {
        server = StubServer.start()
        System.setProperty(HostSetting.PROPERTY, server.url())
        PayManager.init(false, "YOUR_HMAC_KEY", "YOUR_HMAC_SECRET", null)
        restartLogin(app)
    }

    @After
    fun tearDown() {
        System.clearProperty(HostSetting.PROPERTY)
        server.stop()
    }

    /** The classic login screen, as the one-click page's "其他方式登录" opens it. */
    private fun openLogin(): Activity {
        LoginMsgHandler.getMsgHandler().msgClick.goOldLogin(Robolectric.buildActivity(Activity::class.java).setup().get())
        return nextScreen()
    }

    private fun nextScreen(): Activity =
        Robolectric.buildActivity(LoginDisplayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.sendCode(account: String): String {
        type(R.id.linghit_login_account_et, account)
        click(R.id.linghit_login_code_btn)
        waitFor(10_000, "the code") { server.login.lastCode(account) != null }
        return server.login.lastCode(account)
    }

    /**
     * Login screen, forgot dialog item [item] (0 phone, 1 e-mail), then on its screen the code sent to
     * [account] and the new password, twice; returns the login screen.
     */
    private fun forgot(item: Int, account: String, password: String): Activity {
        val login = openLogin()
        val forgotButton = login.findViewById<View>(R.id.linghit_login_forgot_btn)
        assertFalse(forgotButton.isShown) // quick mode
        login.findViewById<LogintabLayout>(R.id.linghit_login_tab).getChildAt(1).performClick()
        assertTrue(forgotButton.isShown)
        forgotButton.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        val reset = nextScreen()
        reset.type(R.id.linghit_login_code_et, reset.sendCode(account))
        reset.type(R.id.linghit_login_password_et, password)
        reset.type(R.id.linghit_login_repassword_et, password)
        reset.click(R.id.linghit_login_btn)
        waitFor(10_000, "the reset") { reset.isFinishing }
        return login
    }

    /** The login screen's password tab, agreement ticked. */
    private fun Activity.passwordLogin(account: String, password: String) {
        findViewById<LogintabLayout>(R.id.linghit_login_tab).getChildAt(1).performClick()
        type(R.id.linghit_login_account_et, account)
        type(R.id.linghit_login_password_et, password)
        findViewById<CheckBox>(R.id.linghit_quick_checkbox).isChecked = true
        click(R.id.linghit_login_btn)
    }

    private fun assertLoggedInAs(userId: String?) {
        waitFor(10_000, "the session") { LoginMsgHandler.getMsgHandler().isLoginValid }
        assertEquals(userId, LoginMsgHandler.getMsgHandler().userId)
    }

    private fun loginByCode() {
        val screen = openLogin()
        val code = screen.sendCode(phone)
        screen.type(R.id.linghit_login_code_et, code)
        screen.findViewById<CheckBox>(R.id.linghit_quick_checkbox).isChecked = true
        screen.click(R.id.linghit_login_btn)
        waitFor(10_000, "the session") { LoginMsgHandler.getMsgHandler().isLoginValid }
        assertTrue(screen.isFinishing)
    }

    @Test
    fun phoneAndCodeLogInOnceTheAgreementIsTickedAndAWrongCodeIsRefused() {
        val screen = openLogin()
        val code = screen.sendCode(phone)
        screen.type(R.id.linghit_login_code_et, code)
        screen.click(R.id.linghit_login_btn)
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Unticked: no request went out, so the code is still unused.
        assertFalse(LoginMsgHandler.getMsgHandler().isLoggedIn)
        assertEquals(code, server.login.lastCode(phone))

        screen.findViewById<CheckBox>(R.id.linghit_quick_checkbox).isChecked = true
        screen.type(R.id.linghit_login_code_et, if (code == "000000") "000001" else "000000")
        screen.click(R.id.linghit_login_btn)
        waitFor(10_000, "the refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(LoginMsgHandler.getMsgHandler().isLoggedIn)

        screen.type(R.id.linghit_login_code_et, code)
        screen.click(R.id.linghit_login_btn)
        waitFor(10_000, "the session") { LoginMsgHandler.getMsgHandler().isLoginValid }
        assertEquals(phone, LoginMsgHandler.getMsgHandler().phone)
    }

    @Test
    fun forgotByPhoneSetsThePasswordThatAccountAndPasswordLogInWith() {
        loginByCode()
        val userId = LoginMsgHandler.getMsgHandler().userId
        LoginMsgHandler.getMsgHandler().logout(app)

        val login = forgot(0, phone, "abc123")
        login.passwordLogin(phone, "abc124")
        waitFor(10_000, "the refusal") { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        login.passwordLogin(phone, "abc123")
        assertLoggedInAs(userId)
    }

    @Test
    fun anEmailBoundOnItsScreenShowsInTheUserCentreAndResetsThePasswordByEmail() {
        loginByCode()
        val userId = LoginMsgHandler.getMsgHandler().userId
        val email = "star@example.com"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginMsgHandler.getMsgHandler().msgClick.goBindEmail(host)
        val bind = nextScreen()
        bind.type(R.id.linghit_login_code_et, bind.sendCode(email))
        bind.click(R.id.linghit_login_btn)
        waitFor(10_000, "the binding") { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)

        LoginMsgHandler.getMsgHandler().msgClick.goUserCenter(host)
        val centre = nextScreen()
        val info = centre.findViewById<TextView>(R.id.linghit_login_profile_info).text.toString()
        assertTrue(info, info.endsWith("邮箱：$email"))
        centre.click(R.id.linghit_login_logout_btn)
        assertFalse(LoginMsgHandler.getMsgHandler().isLoggedIn)

        forgot(1, email, "mail12").passwordLogin(email, "mail12")
        assertLoggedInAs(userId)
    }

    @Test
    fun weChatAndQqLogInThroughTheShareSdkStandInAsTwoUsers() {
        val screen = openLogin()
        // Weibo login is switched off in DefaultLoginMsgClick, WeChat and QQ are on.
        assertEquals(View.GONE, screen.findViewById<LinearLayout>(R.id.linghit_login_other_weibo_btn).visibility)
        screen.findViewById<CheckBox>(R.id.linghit_quick_checkbox).isChecked = true
        screen.findViewById<LinearLayout>(R.id.linghit_login_other_wx_btn).performClick()
        waitFor(10_000, "the WeChat session") { LoginMsgHandler.getMsgHandler().isLoginValid }
        val weChatUser = LoginMsgHandler.getMsgHandler().userId
        LoginMsgHandler.getMsgHandler().logout(app)

        val again = openLogin()
        again.findViewById<CheckBox>(R.id.linghit_quick_checkbox).isChecked = true
        again.findViewById<LinearLayout>(R.id.linghit_login_other_qq_btn).performClick()
        waitFor(10_000, "the QQ session") { LoginMsgHandler.getMsgHandler().isLoginValid }
        assertNotEquals(weChatUser, LoginMsgHandler.getMsgHandler().userId)
    }

    @Test
    fun aFacebookLoginThatFailsOrIsClosedTellsItsListener() {
        FacebookSdk.setApplicationId("1")
        FacebookSdk.setExecutor {} // its background work reaches Facebook's servers
        FacebookSdk.sdkInitialize(app)
        val results = ArrayList<ThirdUserInFo?>()
        FacebookLoginHelper.getInstance().init(app) { results.add(it) }
        val login = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        // Facebook's screen ends with no result (an error), then is closed by the user.
        FacebookLoginHelper.getInstance().onActivityResult(login, Activity.RESULT_OK, null)
        FacebookLoginHelper.getInstance().onActivityResult(login, Activity.RESULT_CANCELED, null)
        assertEquals(listOf<ThirdUserInFo?>(null, null), results)
    }
}
