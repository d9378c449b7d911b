/*
 * Checks that LogCleaner deletes logs from past days, keeps today's, and keeps the newest past log
 * while its validation callback returns false.
 */
package app.logs

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class LogCleanerTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun oldLogsGoTodaysStaysAndTheNewestOldOneStaysWhileItFailsValidation() {
        val dir = tmp.newFolder("logs")
        val today = SimpleDateFormat("yyyyMMdd").format(Date()) + ".log"
        for (name in listOf("20200101.log", "20200102.log", today)) File(dir, name).writeText("log $name")
        val seen = mutableListOf<String>()
        var accept = false
        // The callback gets JSON text whose error field holds the log's content, and returns
        // whether that log is accepted.
        val cleaner = LogCleaner(dir.path) { seen.add(JSONObject(it).getString("error")); accept }

        cleaner.deleteOldLogs()
        assertEquals(listOf("20200102.log", today), dir.list()!!.sorted())
        accept = true
        cleaner.deleteOldLogs()
        assertEquals(listOf(today), dir.list()!!.toList())
        // Both runs checked the same newest old log, so the older one was deleted without a check.
        assertEquals(listOf("log 20200102.log", "log 20200102.log"), seen)
    }
}
