/*
 * Shows the login tip through CommunitySdk's event handler on a plain activity and taps its login
 * button. While the tip is shown the window alpha dims to 0.4; afterwards the dialog must be gone,
 * the alpha back at 1, and the host's goLogin must have received the activity. The handler is a
 * process-wide setting on CommunitySdk, so resetHandler puts a default one back after each test.
 */
package oms.mmc.liba_community

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import oms.mmc.liba_community.listener.DefaultSocialEventHandler
import oms.mmc.liba_community.ui.dialog.LoginTipDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoginTipDialogTest {

    @After
    fun resetHandler() {
        CommunitySdk.getInstance().setEventHandler(DefaultSocialEventHandler())
    }

    @Test
    fun loginButtonClosesTheTipAndReachesTheHostsLogin() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var loginFrom: Context? = null
        // Only goLogin is overridden; it records the context it receives.
        CommunitySdk.getInstance().setEventHandler(object : DefaultSocialEventHandler() {
            override fun goLogin(context: Context) {
                loginFrom = context
            }
        })

        CommunitySdk.getInstance().eventHandler.showLoginTipDialog(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val tag = LoginTipDialog::class.java.simpleName
        // The dialog is found under its class's simple name as the tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as LoginTipDialog
        assertEquals(0.4f, activity.window.attributes.alpha)

        dialog.requireView().findViewById<TextView>(R.id.LoginTipDialog_tvLogin).performClick()
        // Idling runs the dismiss transaction and the alpha reset before they are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(activity, loginFrom)
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
        assertEquals(1f, activity.window.attributes.alpha)
    }
}
