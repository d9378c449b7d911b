/*
 * Drives MMCPayActivity under Robolectric against a local HTTP server whose /pay/ requests are
 * answered by PayHandlers, counting the product-info requests. Each test opens the page with
 * PayIntentParams under the extra key and waits on the real clock until the price has loaded. It
 * then clicks buttons and checks the server's order count, the result code, and the order id
 * passed back in the result intent. HostSetting.PROPERTY points the app at the server for each
 * test and is cleared before the server stops.
 */
package oms.mmc.pay

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import oms.mmc.HostSetting
import oms.mmc.R
import oms.mmc.stubserver.PayHandlers
import oms.mmc.waitFor
import oms.mmc.widget.NetworkErrorDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PayJobTest {
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address when the
     * property is set.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val pay = PayHandlers()
    private val infoRequests = AtomicInteger()

    @Before
    fun startServer() {
        server.createContext("/pay/") { ex ->
            if (ex.requestURI.path == "/pay/product/info") infoRequests.incrementAndGet()
            pay.handle(ex)
        }
        server.start()
        System.setProperty(HostSetting.PROPERTY, "http://127.0.0.1:" + server.address.port)
        // Product p1 on server s1 costs 18.00, and prize z1 for user u1 brings it to 13.00; these
        // are the prices the tests look for.
        pay.addProduct("p1", "s1", "星盘", "本命盘详解", "18.00", "1")
        pay.addPrize("z1", "u1", "p1", "减5元", "13.00")
    }

    @After
    fun stopServer() {
        System.clearProperty(HostSetting.PROPERTY)
        server.stop(0)
    }

    /**
     * Every page starts with product p1 on server s1 and a ServiceContent. The lambda then sets or
     * overrides fields before setup() creates, resumes and shows the activity.
     */
    private fun open(configure: PayIntentParams.() -> Unit) = Robolectric.buildActivity(
        MMCPayActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MMCPayActivity::class.java).putExtra(
            "com_velviria_pay_intent_params",
            PayIntentParams().apply {
                productid = "p1"; serverid = "s1"; serviceContent = MMCPayController.ServiceContent(1, "{}")
                configure()
            })
    ).setup()

    /**
     * The page returns its PayIntentParams in the result intent under the same key, with orderId
     * filled in; the !! fails the test if the extra is missing.
     */
    private fun orderIdOf(activity: MMCPayActivity) = shadowOf(activity).resultIntent
        .getParcelableExtra<PayIntentParams>("com_velviria_pay_intent_params")!!.orderId

    @Test
    fun payingCreatesAnOrderAndReturnsFailedWithItsId() {
        val controller = open {}
        val activity = controller.get()
        val money = activity.findViewById<TextView>(R.id.com_velviria_pay_duct_money)
        // The price comes back from the server asynchronously, so the test waits up to 10 000 ms
        // for the text to fill.
        waitFor(10_000) { money.text.isNotEmpty() }
        assertTrue(activity.findViewById<TextView>(R.id.com_velviria_pay_duct_name).text.contains("本命盘详解"))
        assertTrue(money.text.contains("18.00"))

        activity.findViewById<Button>(R.id.com_velviria_pay_button).performClick()
        // the page shows its details again once the channel (WeChat, not installed) has answered
        waitFor(10_000) { activity.findViewById<View>(R.id.com_velviria_pay_load_layout).visibility == View.GONE }
        // Exactly one order reached the server; the 1001 checked below is that order's id as the
        // result intent reports it.
        assertEquals(1, pay.orderCount())
        activity.onBackPressed()
        // A back press after the channel has answered ends the page with result code 1002.
        assertEquals(1002, shadowOf(activity).resultCode)
        assertEquals("1001", orderIdOf(activity))

        // a recreated page keeps the order it made
        controller.recreate()
        controller.get().onBackPressed()
        assertEquals("1001", orderIdOf(controller.get()))
    }

    @Test
    fun prizeReloadsThePriceOnceAndNoNetworkShowsTheDialog() {
        val activity = open { enablePrize = true; userid = "u1"; channel = "c" }.get()
        val money = activity.findViewById<TextView>(R.id.com_velviria_pay_duct_money)
        waitFor(10_000) { money.text.isNotEmpty() }
        activity.findViewById<TextView>(R.id.com_velviria_prize_button).performClick()
        val prize = shadowOf(activity).nextStartedActivityForResult
        // The started activity's answer is delivered with result code 10001 and prize z1 as data.
        // The page then loads the info again, so the price moves from 18.00 to 13.00 and the info
        // count from 1 to 2.
        shadowOf(activity).receiveResult(prize.intent, 10001, Intent().putExtra("prize", "z1").putExtra("prize_name", "减5元"))
        waitFor(10_000) { money.text.contains("13.00") }
        assertEquals(2, infoRequests.get())

        // With no active network, the pay button shows NetworkErrorDialog at once, which is why it
        // is checked without waiting.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.findViewById<Button>(R.id.com_velviria_pay_button).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is NetworkErrorDialog)
    }

    @Test
    fun missingExtraClosesQuietly() {
        // An Intent without the params extra makes the page finish itself during setup; destroy()
        // then runs teardown on a page that never loaded.
        val controller = Robolectric.buildActivity(MMCPayActivity::class.java, Intent()).setup()
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }
}
