/*
 * Checks two rules of the WeChat pay path. WXPayCallbackManager hands out a bound callback only
 * while its page is alive. An order reply passes MMPayHandler.verifySign only if its encoded
 * content is unchanged.
 */
package oms.mmc.pay.wxpay

import android.app.Activity
import oms.mmc.pay.ContentCodec
import oms.mmc.pay.MMPayHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WXPayRulesTest {

    @Test
    fun wechatResultReachesOnlyALivePayPage() {
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        val callBack = object : OnWXPayEntryaCallBack {
            override fun onPaySuccessed(message: String?) {}
            override fun onPayCancel(message: String?) {}
            override fun onPayFailture(message: String?, error: String?) {}
        }
        WXPayCallbackManager.getInstance().bind(page.get(), callBack)
        assertSame(callBack, WXPayCallbackManager.getInstance().getCallBack())
        // Finishing the page, without destroying it, is already enough for getCallBack to return
        // null.
        page.get().finish()
        assertNull(WXPayCallbackManager.getInstance().getCallBack())
    }

    @Test
    fun orderReplyPassesTheSignCheckOnlyUnchanged() {
        val content = ContentCodec.encode("""{"orderid":"1001","wxcontent":"价格"}""")
        // The sign is the MD5 of the encoded text's UTF-8 bytes. The uppercased sign still passes,
        // so the comparison ignores case, while changing the order id from 1001 to 1002 fails
        // against the original sign.
        val sign = MD5Utils.md5(content.toByteArray())
        assertTrue(MMPayHandler.verifySign(content, sign.uppercase()))
        assertEquals("""{"orderid":"1001","wxcontent":"价格"}""", String(ContentCodec.decode(content), Charsets.UTF_8))
        val changed = ContentCodec.encode("""{"orderid":"1002","wxcontent":"价格"}""")
        assertFalse(MMPayHandler.verifySign(changed, sign))
    }
}
