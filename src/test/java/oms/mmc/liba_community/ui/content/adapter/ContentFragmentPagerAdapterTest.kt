/*
 * Checks that ContentFragmentPagerAdapter shows a replaced set of pages. The test edits the
 * backing list in place and calls notifyDataSetChanged so the ViewPager asks the adapter again. It
 * idles the main looper after each change so the pager's fragment transactions run before isAdded
 * and isDetached are read.
 */
package oms.mmc.liba_community.ui.content.adapter

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentFragmentPagerAdapterTest {

    /** The square refills its pages when the categories arrive a second time (cache, then network). */
    @Test
    fun refilledPagesAreAttachedInPlaceOfTheOldOnes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        activity.setContentView(pager)
        val pages = ArrayList<Fragment>()
        // pages is never swapped for a new list. It is cleared and refilled, and the adapter
        // learns of each change only through notifyDataSetChanged.
        val adapter = ContentFragmentPagerAdapter(activity.supportFragmentManager, pages)
        pager.adapter = adapter

        val first = listOf(Fragment(), Fragment())
        pages.addAll(first)
        adapter.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first[0].isAdded)

        val second = listOf(Fragment(), Fragment())
        // clear then addAll keeps the size at two, so what changes is which fragments fill the
        // slots, not how many there are.
        pages.clear()
        pages.addAll(second)
        adapter.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(second[0].isAdded && !second[0].isDetached)
        // The old first page must be detached and hidden, not left added beside its replacement.
        assertTrue(first[0].isDetached)
        assertFalse(first[0].isVisible)
    }
}
