/*
 * Reports and frees the space used by the app's two cache folders. Both operations walk the same
 * list from cacheDirs, which leaves out the external folder when it is unavailable.
 */
package oms.mmc.liba_home.util

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
object CacheUtil {

    /** Total size of the cache folders as display text, e.g. "0B", "12.5KB", "3.2MB". */
    fun getCacheSize(context: Context): String {
        return formatSize(cacheDirs(context).sumOf { sizeOf(it) })
    }

    fun clearCache(context: Context) {
        // Deletes each folder's contents but keeps the folders themselves.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long {
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }

    private fun formatSize(size: Long): String {
        val kb = size / 1024.0
        return when {
            // E.g. 512 bytes gives "512B" and 1536 gives "1.5KB"; Locale.US keeps the decimal
            // point a dot.
            kb < 1 -> "${size}B"
            kb < 1024 -> String.format(Locale.US, "%.1fKB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.1fMB", kb / 1024)
            else -> String.format(Locale.US, "%.1fGB", kb / 1024 / 1024)
        }
    }
}
