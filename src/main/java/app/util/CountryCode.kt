package app.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object CountryCode {
	// Returns values like "us", "gb", "de" or "fr". Returns empty string when detection failed.
	fun getCountryCode(context: Context): String {
		// Null when the service is absent, which skips straight to the locale fallback.
		val telephonyManager = ContextCompat.getSystemService(context, TelephonyManager::class.java)

		// Query first getSimCountryIso()
		telephonyManager?.let {
			val simCountry = telephonyManager.simCountryIso
			// The two-letter check rejects empty or malformed values before they are returned.
			if (simCountry != null && simCountry.length == 2) { // SIM country code is available
				return simCountry.lowercase(Locale.getDefault())
			} else if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) { // Device is not CDMA
				val networkCountry = telephonyManager.networkCountryIso
				if (networkCountry != null && networkCountry.length == 2) { // network country code is available
					return networkCountry.lowercase(Locale.getDefault())
				}
			} else { // For CDMA devices
				try {
					val c = Class.forName("android.os.SystemProperties")
					val get = c.getMethod("get", String::class.java)
					// The first three digits of this value are the MCC, e.g. "310..." gives 310
					// and then "us".
					val homeOperator = get.invoke(c, "ro.cdma.home.operator.numeric") as String
					val ianaMcc = homeOperator.substring(0, 3).toInt()
					val country = mapMcc(ianaMcc)
					// MCCs missing from the table fall through to the locale.
					if (country != null) {
						return country
					}
				} catch (e: ClassNotFoundException) {
				} catch (e: NoSuchMethodException) {
				} catch (e: IllegalAccessException) {
				} catch (e: InvocationTargetException) {
				} catch (e: NullPointerException) {
				} catch (e: IndexOutOfBoundsException) {
				} catch (e: NumberFormatException) {
				}
			}
		}

		// If network country not available, get country code from the configuration locale
		val country: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Primary configuration locale; it may differ from the SIM or network region.
			context.resources.configuration.locales[0].country
		} else {
			@Suppress("DEPRECATION")
			context.resources.configuration.locale.country
		}
		return if (country != null && country.length == 2) { // Locale country code is available
			country.lowercase(Locale.getDefault())
		} else ""
	}

	// Mobile country code (MCC) to ISO 3166-1 country code mapping
	private fun mapMcc(mcc: Int): String? {
		return when (mcc) {
			204 -> "nl"
			232 -> "at"
			247 -> "lv"
			255 -> "ua"
			262 -> "de"
			283 -> "am"
			// The US spans several MCCs, so they share one entry.
			310, 311, 312, 316 -> "us"
			330 -> "pr"
			414 -> "mm"
			434 -> "uz"
			450 -> "kr"
			455 -> "mo"
			460 -> "cn"
			619 -> "sl"
			634 -> "sd"
			else -> null
		}
	}
}
