/*
 * Checks that ActivityRegistry.finishAll finishes every activity the tracker recorded and leaves
 * alone the ones already destroyed.
 */
package oms.mmc.liba_base.activity

import android.app.Activity
import oms.mmc.liba_base.contextprovider.ApplicationContextProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityRegistryTest {

    @Test
    fun finishAllFinishesEveryTrackedActivityButNotDestroyedOnes() {
        // As at app start: the provider starts ActivityTracker, which fills the registry.
        Robolectric.setupContentProvider(ApplicationContextProvider::class.java)
        // first keeps its controller and is read through get() after finishAll; second holds the
        // activity itself; both reach the same kind of instance.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        val gone = Robolectric.buildActivity(Activity::class.java).setup()
        // Destroyed before finishAll, so the registry must not finish it and its isFinishing stays
        // false.
        gone.pause().stop().destroy()

        ActivityRegistry.getInstance().finishAll()

        assertTrue(first.get().isFinishing)
        assertTrue(second.isFinishing)
        assertFalse(gone.get().isFinishing)
    }
}
