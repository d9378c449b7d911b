/*
 * Small stateless helpers: format a millisecond time as month-day, read the screen width and
 * status bar height in pixels, and parse a "yyyy-MM-dd HH:mm:ss" string into milliseconds.
 */
package oms.mmc.liba_community.utils

import android.app.Activity
import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateAndScreenUtils {

    fun formatMonthDay(time: Long): String {
        // Uses the default locale and time zone, giving a two-digit month, a dash and a two-digit
        // day.
        return SimpleDateFormat("MM-dd", Locale.getDefault()).format(time)
    }
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    fun getStatusBarHeight(activity: Activity): Int {
        // Looks up the platform's status_bar_height dimen by name. An id of 0 means it was not
        // found, and the height is then reported as 0.
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            activity.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 字符串时间转 long，解析失败时返回当前时间
     */
    fun parseTimeMillis(timeStr: String): Long {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared.
        // parse(String) reads from the start of the text and ignores any trailing characters.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).let {
            try{
                it.parse(timeStr)?.time ?: System.currentTimeMillis()
            }catch (e: Exception){
                System.currentTimeMillis()
            }
        }
    }

}
