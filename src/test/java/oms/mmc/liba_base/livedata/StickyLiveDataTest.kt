/*
 * Checks that StickyLiveData, unlike plain LiveData, does not hand a new observer the value set
 * before it registered, yet delivers values set afterwards.
 */
package oms.mmc.liba_base.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickyLiveDataTest {

    @Test
    fun newObserverSkipsValueSetBeforeItRegistered() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // In CREATED the observer is inactive when it registers; the move to RESUMED is the point
        // where plain LiveData would deliver "old".
        owner.registry.currentState = Lifecycle.State.CREATED
        val data = StickyLiveData<String>()
        data.value = "old"
        val seen = mutableListOf<String>()
        data.observe(owner, Observer { seen.add(it) })
        owner.registry.currentState = Lifecycle.State.RESUMED
        data.value = "new"
        assertEquals(listOf("new"), seen)
    }
}
