/*
 * Checks that ConfigFiles.getConfig falls back to a file named after the key in the .SystemConfig
 * folder of external storage.
 */
package app.config

import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigFilesTest {

    @Test
    fun aSettingMissingFromTheSystemIsReadFromTheSystemConfigFolder() {
        assertEquals("", ConfigFiles.getConfig("mmc.channel"))
        val file = File(Environment.getExternalStorageDirectory(), ".SystemConfig/mmc.channel")
        file.parentFile!!.mkdirs()
        // The leading space and trailing newline must be trimmed for the value to equal "O01".
        file.writeText(" O01\n")
        assertEquals("O01", ConfigFiles.getConfig("mmc.channel"))
    }
}
