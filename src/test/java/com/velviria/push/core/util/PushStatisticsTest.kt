/*
 * Checks that a push click and a push show each log one event per key to the AppTools debug log.
 * The click logs base_push_click, then the base_push_ device keys (brand, model, SDK level) and
 * the channel label for false. The show logs base_push_show, then the sy_base_push_ device keys
 * and the base_push_system_push label for true.
 */
package com.velviria.push.core.util

import android.os.Build
import oms.mmc.util.LogUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushStatisticsTest {

    @Test
    fun clickAndShowReportTheDeviceUnderTheKeysOfTheirChannel() {
        val context = RuntimeEnvironment.getApplication()
        // LogUtil logging is turned off again in the finally block so later tests in the same
        // process start with it off.
        LogUtil.setLogEnabled(true) // AppTools writes its events to the debug log
        try {
            PushStatistics.reportPushClick(context, false)
            PushStatistics.reportPushShow(context, true)
        } finally {
            LogUtil.setLogEnabled(false)
        }
        val device = listOf(Build.BRAND, Build.MODEL, "" + Build.VERSION.SDK_INT)
        val expected = listOf("base_push_click", "base_push_brand: ${device[0]}", "base_push_model: ${device[1]}",
            "base_push_system: ${device[2]}", "base_push_system_push: 正常渠道", "base_push_show") +
            listOf("sy_base_push_brand: ${device[0]}", "sy_base_push_model: ${device[1]}",
            "sy_base_push_system: ${device[2]}") + "base_push_system_push: 系统渠道"
        // Only messages starting with "event " are compared, so other AppTools lines do not
        // matter, but the events must come in exactly this order.
        assertEquals(expected.map { "event $it" }, ShadowLog.getLogsForTag("AppTools").map { it.msg }.filter { it.startsWith("event ") })
    }
}
