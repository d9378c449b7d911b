/*
 * Drives WebBrowserActivity from its start() entry. It checks that the title bar shows the url and
 * that only the top bar is visible. It checks that the page loads the url, and that back steps
 * through the WebView's history before it finishes the activity.
 */
package oms.mmc.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import oms.mmc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The plain Application keeps the app's own Application class out of this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebBrowserJobTest {

    @Test
    fun showsTheUrlAsTitleAndBackGoesBackInThePageBeforeClosing() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebBrowserActivity.start(caller, "活动", "https://example.com/a", "https://example.com/a")
        val web = Robolectric.buildActivity(WebBrowserActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        assertEquals("https://example.com/a", web.findViewById<TextView>(R.id.oms_mmc_top_title).text.toString())
        // The MMC base wraps the page below its top bar, with the ad and bottom bars it turned off.
        assertNotNull(web.findViewById<ViewGroup>(R.id.oms_mmc_base_container_layout).findViewById(R.id.com_velviria_frame_container))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(web.topBarView, web.adView, web.bottomBarView).map { it.visibility })
        val page = web.contentFragment.view as WebView
        assertEquals("https://example.com/a", shadowOf(page).lastLoadedUrl)
        // The shadow history is built by hand: two entries put the page at b, with a behind it.
        shadowOf(page).pushEntryToHistory("https://example.com/a") // the pages the user went through
        shadowOf(page).pushEntryToHistory("https://example.com/b")

        web.onBackPressed()
        // The first back goes to the page, not to the activity: exactly one goBack call, and the
        // url is back at a.
        assertEquals(1, shadowOf(page).goBackInvocations)
        assertEquals("https://example.com/a", page.url)
        assertFalse(web.isFinishing)
        // With no earlier entry left, back now closes the screen.
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }
}
