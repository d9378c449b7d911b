/*
 * Follows a Google Play payment result that the server refuses because it doesn't know the order
 * yet, through to SaveOrderService sending it again once the order exists. OrderAsync sends the
 * result first, and the order is added afterwards. The service is then run by hand from the intent
 * the app queued, after which the stub server marks 1001 paid. The host property is cleared in
 * finally so a failure doesn't leak it into other tests.
 */
package oms.mmc.pay.service

import android.app.Activity
import oms.mmc.HostSetting
import oms.mmc.pay.MMCPayController
import oms.mmc.pay.OrderAsync
import oms.mmc.stubserver.StubServer
import oms.mmc.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SaveOrderServiceTest {

    @Test
    fun aGooglePlayResultTheServerRefusedIsSentAgainByTheService() {
        val server = StubServer.start()
        System.setProperty(HostSetting.PROPERTY, server.url())
        try {
            server.pay.addProduct("p1", "s1", "星盘", "本命盘详解", "18.00", "1")
            val app = RuntimeEnvironment.getApplication()
            val orders = OrderAsync.getInstance(app)
            // the result arrives before the server knows the order: refused, so it is kept
            var sent: Boolean? = null
            orders.sendGmResult(0, "1001", "sign", null) { sent = it }
            waitUntil(10_000) { sent != null }
            assertFalse(sent!!)

            var added = false
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val order = OrderAsync.buildOrder(app, "4", "u1", "p1", "s1", MMCPayController.ServiceContent(1, "{}"), null, null, null)
            orders.addOrder(activity, order) { _, _ -> added = true }
            waitUntil(10_000) { added }
            // Adding the order alone leaves 1001 unpaid, so only the resend below can mark it.
            assertFalse(server.pay.isPaid("1001"))

            SaveOrderService.start(app)
            // Robolectric records started services instead of running them, so the queued intent
            // is taken with nextStartedService and given to a built service; startCommand passes
            // flags 0 and start id 1.
            Robolectric.buildService(SaveOrderService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            waitUntil(10_000) { server.pay.isPaid("1001") }
            assertTrue(server.pay.isPaid("1001"))
        } finally {
            System.clearProperty(HostSetting.PROPERTY)
            server.stop()
        }
    }
}
