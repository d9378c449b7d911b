/*
 * Checks two utilities: a flag written with PrefUtils is read back by PreferenceUtil from the same
 * store, and OnViewClickListener drops a click that comes too soon after the one before.
 */
package oms.mmc.util

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UtilRulesTest {

    @Test
    fun privacyFlagWrittenByTheDialogIsReadByTheStartupCheck() {
        val context = RuntimeEnvironment.getApplication()
        // Before the write, the default false comes back, so the later true must be the value
        // written.
        assertEquals(false, PreferenceUtil.get(context, "isAgreedPrivacyPolicy", false))
        PrefUtils.put(context, "isAgreedPrivacyPolicy", true)
        assertEquals(true, PreferenceUtil.get(context, "isAgreedPrivacyPolicy", false))
    }

    @Test
    fun clicksWithinHalfASecondOfTheLastAreDropped() {
        var clicks = 0
        val listener = object : OnViewClickListener() {
            override fun onViewClick(v: View?) { clicks++ }
        }
        val view = View(RuntimeEnvironment.getApplication())
        listener.onClick(view)
        listener.onClick(view)
        assertEquals(1, clicks)
        // The second click came at the same clock time and was dropped. Moving the clock by
        // exactly 500 ms lets the third through, so a gap of 500 ms counts as long enough.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        listener.onClick(view)
        assertEquals(2, clicks)
    }
}
