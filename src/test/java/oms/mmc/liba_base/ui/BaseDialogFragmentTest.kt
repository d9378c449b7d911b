/*
 * Shows a minimal BaseDialogFragment on a fresh activity and sends it a back key, checking both
 * the listener events and whether the dialog closes. show() attaches a listener that records each
 * event in the dialog's own list, then idles so the transaction and the show run. pressBack sends
 * a full press through the dialog window and idles again.
 */
package oms.mmc.liba_base.ui

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import oms.mmc.liba_base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseDialogFragmentTest {

    /**
     * Uses the library's menu layout and binds nothing, so only the base class behaviour is
     * exercised.
     */
    class MenuDialog : BaseDialogFragment() {
        val events = ArrayList<String>()
        override fun getLayoutId(): Int = R.layout.base_window_menu
        override fun initViews() {}
        override fun bindViews(finder: ViewFinder, transfer: BaseDialogFragment) {}
    }

    private fun show(dialog: MenuDialog): MenuDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog.setStatusListener(object : BaseDialogFragment.DialogStatusListener {
            override fun onShow() { dialog.events.add("show") }
            override fun onCancel() { dialog.events.add("cancel") }
            override fun onDismiss() { dialog.events.add("dismiss") }
        })
        dialog.show(activity.supportFragmentManager, "d")
        ShadowLooper.idleMainLooper()
        return dialog
    }

    private fun pressBack(dialog: MenuDialog) {
        val window = dialog.dialog!!
        // Down and up are both sent, as a real key press would send them.
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun backClosesTheDialogUnlessBackDismissIsDisabled() {
        val open = show(MenuDialog())
        pressBack(open)
        assertFalse(open.dialog?.isShowing ?: false)
        // Back cancels before it dismisses, in that order.
        assertEquals(listOf("show", "cancel", "dismiss"), open.events)

        // The key listener is installed at view creation, so the flag is set before show.
        val blocked = show(MenuDialog().apply { setBackDismissEnabled(false) })
        pressBack(blocked)
        assertTrue(blocked.dialog!!.isShowing)
        // While back dismiss is off, neither cancel nor dismiss fires.
        assertEquals(listOf("show"), blocked.events)
    }
}
