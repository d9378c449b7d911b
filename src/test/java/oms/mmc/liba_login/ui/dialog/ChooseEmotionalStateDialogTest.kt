/*
 * Checks, under Robolectric, that each of the four radio buttons in ChooseEmotionalStateDialog
 * reports exactly its own EmotionState to the listener and that the same click removes the dialog.
 * Each button gets a fresh dialog shown on one activity's fragment manager. The main looper is
 * idled once so the dialog is showing before requireView, and again after the click so the
 * dismissal has run before the checks.
 */
package oms.mmc.liba_login.ui.dialog

import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import oms.mmc.liba_base.common.BaseCommonType.EmotionState
import oms.mmc.liba_login.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChooseEmotionalStateDialogTest {

    @Test
    fun eachButtonGivesItsOwnStateAndClosesTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val buttons = mapOf(
            R.id.login_single_radioBtn to EmotionState.STATE_SINGLE,
            R.id.login_inlove_radioBtn to EmotionState.STATE_IN_LOVE,
            R.id.login_married_radioBtn to EmotionState.STATE_MARRIED,
            R.id.login_divorce_radioBtn to EmotionState.STATE_DIVORCED
        )
        for ((id, expected) in buttons) {
            // Each button gets a new list and dialog, so a state left from an earlier pass can't
            // let this pass succeed, and comparing with listOf(expected) also fails if the
            // callback fires twice.
            val picked = ArrayList<EmotionState>()
            val dialog = ChooseEmotionalStateDialog(object : ChooseEmotionalStateDialog.OnCheckEmotionalListener {
                override fun checkEmotion(stateType: EmotionState) {
                    picked.add(stateType)
                }
            })
            dialog.showWithUniqueTag(activity.supportFragmentManager)
            ShadowLooper.idleMainLooper()

            dialog.requireView().findViewById<RadioButton>(id).performClick()
            ShadowLooper.idleMainLooper()

            assertEquals(listOf(expected), picked)
            assertFalse(dialog.isAdded)
        }
    }
}
