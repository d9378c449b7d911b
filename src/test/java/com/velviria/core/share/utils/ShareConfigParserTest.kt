package com.velviria.core.share.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.velviria.core.share.constant.MMCShareConstant.PlatformType
import org.junit.Assert.assertEquals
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
class ShareConfigParserTest {

    @Test
    fun shippedConfigListsPlatformsInSortOrderWithWeiboThroughTheClient() {
        val options = ShareConfigParser.loadShareConfig(RuntimeEnvironment.getApplication())

        assertEquals(listOf(PlatformType.wechat, PlatformType.wechatMoments, PlatformType.sina, PlatformType.qq,
            PlatformType.qzone, PlatformType.fackBook, PlatformType.line, PlatformType.twitter, PlatformType.email),
            options.map { it.platformType })
        assertEquals(listOf(true, true, true, true, true, true, true, true, false), options.map { it.isChecked })
        val sina = options.first { it.platformType == PlatformType.sina }
        assertFalse(sina.isShareBySdk)
        assertTrue(options.first { it.platformType == PlatformType.wechat }.isShareBySdk)
    }

    @Test
    fun weiboFallbackSendsTheImageToTheWeiboComposer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(ShareIntentHelper.shareToWeibo(activity, "http://127.0.0.1/a.png", "标题", "内容"))

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(ComponentName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity"), send.component)
        assertEquals("内容", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("http://127.0.0.1/a.png", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())

        // from a context that is no activity the chooser starts in a new task
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ShareIntentHelper.shareToWeibo(app, "http://127.0.0.1/a.png", "标题", "内容"))
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
