/*
 * Sets the shared status bar style in one call. Below API 23 it changes nothing, since the light
 * status bar flag only exists from API 23.
 */
package oms.mmc.liba_base.common2

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

/**
 * Status bar set-up shared by the screens: a white status bar with dark icons (API 23+), the
 * content kept below it.
 */
object WindowInsetsHelper {

    @JvmStatic
    fun applyTo(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            window.statusBarColor = Color.WHITE
            val decorView = window.decorView
            // ORs into the existing flags, so flags the screen already set are kept.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
