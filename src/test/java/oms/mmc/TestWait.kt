/*
 * Polling helpers for tests whose server replies arrive off the main thread; waitFor adds an
 * assertion on top of waitUntil.
 */
package oms.mmc

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (the replies arrive on other threads), at most [millis]. */
fun waitUntil(millis: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    // done is checked before each idle, and a timeout just ends the loop without failing; the 10
    // ms sleep gives the other threads time to post.
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // A final idle runs the work posted by the reply that made done true.
    shadowOf(Looper.getMainLooper()).idle()
}

/** [waitUntil], then fails unless [done] holds; [what] names it in the failure. */
fun waitFor(millis: Long = 5000, what: String? = null, done: () -> Boolean) {
    waitUntil(millis, done)
    assertTrue(what?.let { "timed out waiting for $it" }, done())
}
