/*
 * Turns a byte count into a short size string.
 */
package app.util2

import java.text.DecimalFormat
import java.text.SimpleDateFormat

object FileSizeFormatter {
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")
    val DATE_FORMAT2 = SimpleDateFormat("yyyy/MM/dd")

    /**
     * Formats a file's size.
     *
     * @param size The file size
     * @return The formatted file size
     */
    @JvmStatic
    fun formatSize(size: Long): String {
        val df = DecimalFormat("#.##")
        // Integer division runs first, so kb is always whole. For 1,536 bytes, kb is 1.0, which is
        // not above 1, so the result is "1536 B". For 5,000,000 bytes, mb is about 4.77 and is
        // truncated to "4 MB".
        val kb = (size / 1024).toDouble()
        val mb = kb / 1024
        val gb = kb / (1024 * 1024)
        val tb = kb / (1024 * 1024 * 1024)
        return when {
            tb > 1 -> df.format(tb) + "TB"
            gb > 1 -> df.format(gb) + " GB"
            mb > 1 -> df.format(mb.toInt()) + " MB"
            kb > 1 -> df.format(kb.toInt()) + " KB"
            else -> "$size B"
        }
    }
}
