/*
 * Checks that PermissionsHelper passes the answer to its own permission request to the listener
 * when the activity's onRequestPermissionsResult runs, without the host forwarding it. It also
 * checks that a duplicate forwarded by the host is ignored and that a permission already held is
 * reported at once. One helper and one listener are reused across fresh activities, so the counts
 * add up over the test.
 */
package oms.mmc.permissionshelper

import android.Manifest
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PermissionsHelperTest {

    @Test
    fun answerToTheRequestReachesTheListenerWithoutTheHostForwardingIt() {
        var granted = 0
        var denied: Array<String>? = null
        val helper = PermissionsHelper()
        helper.setPermissionsListener(object : PermissionsListener {
            override fun onGranted() { granted++ }
            override fun onDenied(deniedPermissions: Array<String>) { denied = deniedPermissions }
        })
        // Each call uses a new activity, sets it on the helper and requests CAMERA with code 105.
        // It then answers with the exact code and permissions Robolectric recorded for that
        // request.
        fun askAndAnswer(result: Int): FragmentActivity {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            helper.setActivity(activity)
            helper.requestPermissions(activity, 105, arrayOf("tip"), Manifest.permission.CAMERA)
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
            return activity
        }

        // A denial gives onDenied the array [CAMERA] and leaves granted at 0; the grant on the
        // next activity then raises it to 1.
        askAndAnswer(PackageManager.PERMISSION_DENIED)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), denied)
        assertEquals(0, granted)

        val activity = askAndAnswer(PackageManager.PERMISSION_GRANTED)
        assertEquals(1, granted)

        // The same answer forwarded again by the host is not taken twice.
        helper.handleRequestPermissionsResult(105, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, granted)

        // Already granted: the listener hears at once.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        helper.requestPermissions(activity, 105, null, Manifest.permission.CAMERA)
        // No answer is simulated here, so the count reaching 2 shows that the listener was called
        // during requestPermissions itself.
        assertEquals(2, granted)
    }
}
