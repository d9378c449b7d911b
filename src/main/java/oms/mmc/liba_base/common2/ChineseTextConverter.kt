package oms.mmc.liba_base.common2

import java.io.IOException

import e.a.a.a_2

object ChineseTextConverter {

    /**
     * Returns content unchanged when the conversion throws IOException. Other exceptions are not
     * caught.
     */
    fun convertToSimplified(content: String): String {
        return try {
            a_2.a().a(content)

        } catch (e: IOException) {
            content
        }
    }
}
