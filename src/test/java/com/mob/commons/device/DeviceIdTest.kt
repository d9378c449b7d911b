package com.mob.commons.device

import android.provider.Settings
import com.mob.commons.MobProduct
import com.velviria.core.share.ShareInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {

    @Test
    fun oneIdForEveryProductKeptInMemoryAndSaved() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        ShareInit.init(app) // MobSDK init: ids are saved in the app's preferences
        val id = DeviceId.getDeviceIdForProduct(MobProduct { "SHARESDK" })
        assertFalse(id.isEmpty())
        assertEquals(id, DeviceId.getDeviceIdForProduct(MobProduct { "SMSSDK" }))
        DeviceId.cachedDeviceId = null // a new process: only the saved id is left
        assertEquals(id, DeviceId.getDeviceId())
    }
}
