/*
 * Parses ISO-style timestamps with milliseconds through one shared formatter and renders them as a
 * localized date or an HH:mm time. Null, empty or throwing input gives an empty string, and text
 * that does not parse is returned unchanged.
 */
package app.util

import android.annotation.SuppressLint
import android.text.format.DateUtils
import app.news.ad.manager.DataProviderHolder
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

	@SuppressLint("ConstantLocale")
	val isoFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())

	var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

	@JvmStatic
	fun formatDate(published: String?): String {
		if (published.isNullOrEmpty()) {
			return ""
		}
		return try {
			// parseDate returns null instead of throwing, so unparseable text is shown as given.
			val date = parseDate(published) ?: return published
			DateUtils.formatDateTime(DataProviderHolder.sDataProvider.context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
		} catch (e: Exception) {
			""
		}
	}

	@JvmStatic
	fun formatTime(dateString: String?): String {
		if (dateString.isNullOrEmpty()) {
			return ""
		}
		return try {
			val date = parseDate(dateString) ?: return dateString
			timeFormat.format(date)
		} catch (e: Exception) {
			""
		}
	}

	@JvmStatic
	fun parseDate(dateString: String): Date? {
		// Turns a literal Z into the numeric offset the Z pattern letter expects, e.g.
		// 2021-05-04T10:20:30.000Z becomes 2021-05-04T10:20:30.000+0000; every Z is replaced, not
		// only a trailing one.
		val fixedDateStr = dateString.replace("Z", "+0000")
		// With a ParsePosition, a mismatch yields null rather than a ParseException.
		return isoFormat.parse(fixedDateStr, ParsePosition(0))
	}
}
