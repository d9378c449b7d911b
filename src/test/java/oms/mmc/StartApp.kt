/*
 * Walks the app from launch without asserting anything. start() owns the stub server and the host
 * property for the whole run. open() builds each activity from an intent, settle() lets delayed
 * work land, and show() with texts() prints what is visible. Each pass settles first, then takes
 * the next started intent, then prints and opens it, so every screen finishes its own startup
 * before it is left.
 */
package oms.mmc

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import oms.mmc.stubserver.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (README "Start"), not part of the test run: builds the Application from the
 * manifest, starts the launcher activity with the server stand-in running, follows the activities
 * the app starts, prints each screen it passes and the one it ends on (activity, visible texts,
 * dialogs) and saves a PNG of the last as target/start-screen.png.
 *     mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start()
        // The host property is set before any activity is opened, so requests go to the stub; the
        // finally block clears it so other tests in the JVM do not inherit it.
        System.setProperty(HostSetting.PROPERTY, server.url())
        try {
            val app: Application = RuntimeEnvironment.getApplication()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // first() throws if the manifest declares no launcher activity for this package.
            val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            var activity = open(launcher.setClassName(app, info.name))
            println("Application: " + app.javaClass.name)
            // At most ten hops, so screens that keep starting one another cannot loop forever; the
            // loop ends early as soon as a screen starts nothing.
            for (step in 0 until 10) {
                settle()
                val intent = shadowOf(activity).nextStartedActivity ?: break
                // Requests the system answers itself (the permission prompt) open no screen of the app.
                if (intent.component == null) {
                    println("System request: " + intent.action)
                    continue
                }
                // The screen being left is printed before the next one replaces it.
                show(activity)
                activity = open(intent)
            }
            settle()
            show(activity)
            val root = activity.window.decorView
            // maxOf(..., 1) keeps createBitmap from receiving a zero width or height, which it
            // rejects with an exception.
            val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Saved " + png.absolutePath)
        } finally {
            System.clearProperty(HostSetting.PROPERTY)
            server.stop()
        }
    }

    /** Prints a screen: its activity, visible texts and the dialogs open over it. */
    private fun show(activity: Activity) {
        println("Screen: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  " + it) }
        // A dialog counts for this screen only if walking its context's baseContext chain reaches
        // this activity, so dialogs opened over earlier screens are skipped.
        ShadowDialog.getShownDialogs().filter { dialog ->
            dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
        }.forEach { dialog -> println("  Dialog: " + texts(dialog.window!!.decorView).joinToString(" | ")) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        // Every intent passed here names a component, because start() skips intents without one
        // before calling open().
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper through delayed work (timers, server replies) for a while. */
    private fun settle() {
        // Twenty rounds of 50 ms real sleep and 100 ms of looper time: about one second for other
        // threads to answer, and two seconds of scheduled main-looper work.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun texts(view: View): List<String> {
        // A view that is not visible hides its whole subtree; the texts come out depth first, each
        // parent before its children.
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }
}
