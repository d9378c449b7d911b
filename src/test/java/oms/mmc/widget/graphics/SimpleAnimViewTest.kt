/*
 * Checks that SimpleAnimView, once its window has focus, attaches an added AnimNode once, runs
 * update and afterDraw frame after frame, and lets layers draw the node's state. Ball counts its
 * callbacks and moves x by 5 on each update. Its fields are volatile so the test thread sees
 * writes made by the frame loop.
 */
package oms.mmc.widget.graphics

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import oms.mmc.widget.graphics.anim.AnimNode
import oms.mmc.widget.graphics.anim.DrawLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SimpleAnimViewTest {

    private class Ball : AnimNode() {
        @Volatile var attached = 0
        @Volatile var frames = 0
        @Volatile var x = 0
        override fun onAttached() { attached++ }
        override fun update() { x += 5 }
        override fun afterDraw() { frames++ }
    }

    @Test
    fun addedNodeIsUpdatedAndDrawnFrameAfterFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = SimpleAnimView(activity, null)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        val ball = Ball()
        val drawnAt = mutableListOf<Int>()
        view.drawManager.addLayer(object : DrawLayer() {
            override fun draw(canvas: Canvas) { drawnAt.add(ball.x) }
        })
        view.drawManager.addNode(ball)
        view.drawManager.frameDelay = 5
        view.onWindowFocusChanged(true)

        val end = System.currentTimeMillis() + 10_000
        // Loops until three frames have run or 10 s of wall-clock time have passed. Each pass
        // advances the paused main looper by 5 ms, matching frameDelay, and also sleeps 5 ms of
        // real time.
        while (ball.frames < 3 && System.currentTimeMillis() < end) {
            // the frame delay runs on the test clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
        view.onWindowFocusChanged(false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, ball.attached)
        assertTrue("frames: ${ball.frames}", ball.frames >= 3)
        // A last draw records ball.x; at least three updates of 5 each give at least 15.
        view.draw(Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)))
        assertTrue(drawnAt.last() >= 15)
    }
}
