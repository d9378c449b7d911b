/*
 * Calls the uncaught-exception handler that MMCApplication installs, twice. With logging off, it
 * expects the throwable logged under the reporting tag, the exit message under MMC, and the
 * process killed. With LogUtil logging on, it expects neither a report nor a kill.
 */
package oms.mmc.app.core

import android.os.Process
import oms.mmc.app.MMCApplication
import oms.mmc.util.LogUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

// The maker's MMCApplication alone: the app's Application also starts Bugly, whose handler goes in front.
@RunWith(RobolectricTestRunner::class)
@Config(application = MMCApplication::class)
class CrashHandlerTest {

    @Test
    fun releaseReportsTheCrashAndEndsTheProcessDebugLeavesItToThePreviousHandler() {
        // MMCApplication installed it at start.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashHandler)
        val crash = IllegalStateException("boom")
        handler!!.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, ShadowLog.getLogsForTag("MobclickAgent").single().throwable)
        assertTrue(ShadowLog.getLogsForTag("MMC").any { it.msg == "程序异常退出" })
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))

        // Kills and log lines from the first call are cleared, so the second call's assertions see
        // only its own effects.
        ShadowProcess.clearKilledProcesses()
        ShadowLog.clear()
        LogUtil.setLogEnabled(true)
        try {
            handler.uncaughtException(Thread.currentThread(), crash) // no previous handler on the JVM
        } finally {
            // Logging goes back off in the finally block, even if the handler throws.
            LogUtil.setLogEnabled(false)
        }
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
    }
}
