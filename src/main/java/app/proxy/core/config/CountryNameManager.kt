package app.proxy.core.config

import proxy.lib.core.manager.NodeManager
import java.util.Locale

/**
 * Fills NodeManager's country code -> display name table.
 */
class CountryNameManager {
    fun initCountryNames() {
        NodeManager.getInstance().countryNames = Locale.getISOCountries().associate { it to Locale("", it).displayCountry }
    }

    companion object {
        private val instance = CountryNameManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
