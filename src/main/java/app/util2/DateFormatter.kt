/*
 * Formats timestamps as dates and rounds a timestamp down to local midnight.
 */
package app.util2

import android.text.format.DateUtils
import com.zalsafen.filebin.base.ext.appContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateFormatter {
    private val PATTERN = "yyyy-MM-dd"
    private val FORMATTER = SimpleDateFormat(PATTERN, Locale.ENGLISH)

    @JvmStatic
    fun formatDateTime3(time: Long): String = DateUtils.formatDateTime(
        appContext, time,
        DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_ALL
    )

    @JvmStatic
    fun startOfDay(time: Long): Long {
        val zone = TimeZone.getDefault()
        val ms = zone.rawOffset
        // Uses the raw offset, so daylight saving is ignored. At UTC+8, time 86,400,000 gives
        // (86,400,000 + 28,800,000) % 86,400,000 = 28,800,000, so the result is 57,600,000, which
        // is local midnight.
        return time - (time + ms) % (24 * 60 * 60 * 1000)
    }

    /** Month of a scan item, as stored in the month-unlock preferences ("scan_unlock_month_*"). */
    @JvmStatic
    val sdf = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
}
