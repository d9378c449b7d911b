/*
 * Checks that LoginDisplayActivity hands the back key to the fragment it shows. A plain activity
 * launches the screen with PrivacyFragment, and the recorded intent builds the real screen.
 * onKeyDown must then report the key as handled and leave the screen finishing.
 */
package oms.mmc.app

import android.app.Activity
import android.view.KeyEvent
import com.velviria.linghit.login.fragment.PrivacyFragment
import com.velviria.linghit.login.ui.LoginDisplayActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    @Test
    fun theBackKeyGoesToTheFragmentShownLast() {
        // BaseFragmentActivity offers keys to its top BaseFragment; a login screen closes on back.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginDisplayActivity.launch(caller, PrivacyFragment::class.java)
        // nextStartedActivity pops the intent that launch() recorded on the caller, so the screen
        // gets the same extras.
        val screen = Robolectric.buildActivity(LoginDisplayActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(screen.isFinishing)
    }
}
