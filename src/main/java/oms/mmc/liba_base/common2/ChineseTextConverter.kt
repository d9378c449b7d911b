/*
 * Converts text to Simplified Chinese with opencc4j and returns the input unchanged if conversion
 * throws IOException.
 */
package oms.mmc.liba_base.common2

import java.io.IOException

import com.github.houbb.opencc4j.util.ZhConverterUtil

object ChineseTextConverter {

    fun convertToSimplified(content: String): String {
        return try {
            ZhConverterUtil.toSimple(content)

        } catch (e: IOException) {
            content
        }
    }
}
