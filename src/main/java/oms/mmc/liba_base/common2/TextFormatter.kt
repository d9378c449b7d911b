/*
 * Converts user text to and from its URL-encoded form and builds short previews. truncate decodes
 * first, so the 20-character limit counts readable characters, not escape sequences.
 */
package oms.mmc.liba_base.common2

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Text the user writes (posts, comments, profile intro) is sent URL-encoded as UTF-8, so emoji and
 * other characters survive the server; formatContent turns it back for display.
 */
object TextFormatter {

    private const val MAX_PREVIEW_LENGTH = 20

    fun format(content: String?): String {
        // Null is sent as an empty string, and spaces become '+', e.g. "a b" becomes "a+b".
        return URLEncoder.encode(content ?: "", "UTF-8")
    }

    /**
     * Text that is not encoded (a bad % sequence) is shown as it is.
     */
    fun formatContent(content: String?): String {
        if (content == null) return ""
        return try {
            // Turns '+' back into spaces and %XX escapes into UTF-8 characters.
            URLDecoder.decode(content, "UTF-8")
        } catch (e: IllegalArgumentException) {
            content
        }
    }

    /**
     * The decoded text, cut to its first 20 characters for a one-line preview.
     */
    fun truncate(content: String?): String {
        val text = formatContent(content)
        return if (text.length > MAX_PREVIEW_LENGTH) text.substring(0, MAX_PREVIEW_LENGTH) else text
    }
}
