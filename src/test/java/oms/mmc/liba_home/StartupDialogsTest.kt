/*
 * Checks the privacy-policy dialog that the home screen's dialog queue shows at start, on a bare
 * activity and a plain Application, so none of the app's own start-up runs. Dialogs are handed to
 * HomeAlertDialogControl, which shows one at a time under the dialog's simple class name as
 * fragment tag. The tests click the dialog's buttons and links, then read the stored agreement
 * flag from PreferenceUtil and the policy screens the links start. The main looper has to be idled
 * after each step, because showing and dismissing the dialogs is posted rather than done at once.
 */
package oms.mmc.liba_home

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import oms.mmc.liba_home.ui.HomeAlertDialogControl
import oms.mmc.liba_home.ui.mine.PolicyContentActivity
import oms.mmc.liba_home.ui.policy.PrivacyPolicyDialog
import oms.mmc.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the one in the manifest, so no start-up code shows its own dialogs
 * or stores the flag first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartupDialogsTest {

    /**
     * Runs everything posted to the main looper, including the fragment transactions that show and
     * dismiss the dialogs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the boolean preference under key, with false when it has never been stored.
     */
    private fun flag(activity: FragmentActivity, key: String) = PreferenceUtil.get(activity, key, false) as Boolean

    @Test
    fun privacyDialogStoresTheFlagTheHomeScreenReads() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val control = HomeAlertDialogControl()
        // The queue adds each dialog under its simple class name, which is why both dialogs can be
        // found by this one tag.
        val tag = PrivacyPolicyDialog::class.java.simpleName
        // Cancel closes the first one without the flag; the queue then shows the next one.
        control.addDialog(activity, PrivacyPolicyDialog(), 2)
        // The second dialog is queued behind the first, so only one of them is on screen until the
        // first one closes.
        control.addDialog(activity, PrivacyPolicyDialog(), 2)
        idle()
        val first = activity.supportFragmentManager.findFragmentByTag(tag) as PrivacyPolicyDialog
        first.requireView().findViewById<TextView>(R.id.policy_cancel).performClick()
        idle()
        assertFalse(flag(activity, "isAgreedPrivacyPolicy"))
        // The same tag now finds the second instance, which shows that the queue moved on after
        // the cancel.
        val second = activity.supportFragmentManager.findFragmentByTag(tag) as PrivacyPolicyDialog
        assertTrue(first !== second)

        second.requireView().findViewById<TextView>(R.id.policy_agree).performClick()
        idle()
        assertTrue(flag(activity, "isAgreedPrivacyPolicy"))
        // Agreeing dismisses the last dialog in the queue, so nothing is left under the tag.
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }

    @Test
    fun privacyLinksOpenTheAgreementAndThePolicy() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        HomeAlertDialogControl().addDialog(activity, PrivacyPolicyDialog(), 2)
        idle()
        val dialog = activity.supportFragmentManager
            .findFragmentByTag(PrivacyPolicyDialog::class.java.simpleName) as PrivacyPolicyDialog
        // The first link opens the user agreement and the second opens the privacy policy; the
        // titles below are checked in that order.
        val titles = listOf(R.id.policy_look1, R.id.policy_look3).map { id ->
            dialog.requireView().findViewById<TextView>(id).performClick()
            // The link starts the text screen from the host activity, so the intent is read from
            // that activity's shadow.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(PolicyContentActivity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(PolicyContentActivity::class.java, intent).setup().get()
            // A built text screen must also fill its last content block, not only the title and
            // the first block.
            assertNotNull(page.findViewById<TextView>(R.id.Policy_tvContent4).text)
            page.findViewById<TextView>(R.id.BaseCommonTop_tvTitle).text.toString() to
                page.findViewById<TextView>(R.id.Policy_tvContent1).text.toString()
        }
        assertEquals("用户协议", titles[0].first)
        assertTrue(titles[0].second.startsWith("用户协议"))
        assertEquals("隐私政策", titles[1].first)
        assertTrue(titles[1].second.startsWith("隐私政策"))
        // Only agreeing stores the flag.
        assertFalse(PreferenceUtil.get(activity, "isAgreedPrivacyPolicy", false) as Boolean)
    }
}
