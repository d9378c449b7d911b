package oms.mmc.liba_base.common2

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {
    fun formatTime(time: Long, formatStr: String): String {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
        // Output follows the device's default locale.
        // The Long is passed as an Object and read as milliseconds since the epoch.
        return SimpleDateFormat(formatStr, Locale.getDefault()).format(time)
    }
}
