package com.velviria.core.share.utils

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.velviria.core.share.ShareInit
import com.velviria.core.share.config.ShareInfo
import com.velviria.core.share.constant.MMCShareConstant.PlatformType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharePlatformJobTest {

    @Test
    fun installedClientsAreOfferedAndAShareReachesTheListenerThroughTheSdk() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        for (name in listOf("com.tencent.mm", "com.tencent.mobileqq")) {
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        ShareInit.init(activity)

        val offered = SharePlatformHelper.getEnableSharePlatform(activity)
        assertEquals(listOf(PlatformType.wechat, PlatformType.qq), offered.map { it.platformType })

        val events = mutableListOf<String>()
        val listener = object : PlatformActionListener {
            override fun onComplete(p: Platform, action: Int, res: HashMap<String, Any>?) { events.add("done") }
            override fun onError(p: Platform, action: Int, t: Throwable) { events.add("${p.name} $action") }
            override fun onCancel(p: Platform, action: Int) { events.add("cancel") }
        }
        val info = ShareInfo().apply { title = "星座"; content = "今日运势"; targetUrl = "https://example.com/p" }
        val platform = SharePlatformHelper().handleSharePlatformOnClick(activity, offered[0], null, info, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Wechat", platform!!.name)
        assertEquals(listOf("Wechat ${Platform.ACTION_SHARE}"), events)
    }
}
