package oms.mmc.liba_community.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object ImageFileUtils {

    @JvmField val instance = this

    fun createImageFile(context: Context): File {
        // The file goes under the app's external files directory.
        val socialDir = File(context.getExternalFilesDir(null), "linghit_social")
        if (!socialDir.exists()) {
            socialDir.mkdirs()
        }
        // The name is the current milliseconds, so two calls in the same millisecond give the same
        // file.
        return File(socialDir, "${System.currentTimeMillis()}.jpg")
    }

    /**
     * A file:// uri becomes its path; a plain path, as the picker hands back, stays as it is.
     */
    fun getFilePath(path: String): String {
        return if (path.startsWith("file://")) Uri.parse(path).path ?: path else path
    }

    @Throws(IOException::class)
    fun copyStreamToFile(inputStream: InputStream, file: File) {
        // A read or write error goes to the caller; both streams are closed either way.
        inputStream.use {
            FileOutputStream(file).use { fileOutputStream ->
                val bytes = ByteArray(1024)
                var length: Int = inputStream.read(bytes)
                // read returns -1 at the end of the stream, which ends the loop.
                while (length > 0) {
                    fileOutputStream.write(bytes, 0, length)
                    length = inputStream.read(bytes)
                }
            }
        }
    }

}
