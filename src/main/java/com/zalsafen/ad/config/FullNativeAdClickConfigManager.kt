/*
 * Keeps per-platform full native ad click settings in one process-wide instance and picks the one
 * for a platform name. The constructor seeds built-in entries under lowercase keys. getConfig
 * lowercases its argument, looks it up in the shared map and falls back to the built-in "other"
 * entry when nothing matches.
 */
package com.zalsafen.ad.config

import com.zalsafen.ad.bean.FullNativeAdClickConfig
import java.util.HashMap
import java.util.Locale
import kotlin.LazyThreadSafetyMode

class FullNativeAdClickConfigManager private constructor() {
    private val configs = HashMap<String, FullNativeAdClickConfig.DataConfig>()
    /**
     * Held apart from the map so getConfig still has a fallback even if the "other" key is removed
     * or replaced through adClickConfigMap.
     */
    private val otherConfig: FullNativeAdClickConfig.DataConfig

    // The map that the remote click config (ConfigManager) fills.
    val adClickConfigMap get() = configs

    init {
        // Only this entry passes a ninth argument; the others take the constructor's default for
        // it.
        configs["google admob native"] = FullNativeAdClickConfig.DataConfig(
            "google admob native",
            32,
            true,
            false,
            false,
            true,
            false,
            false,
            1000L
        )
        configs["facebook native"] = FullNativeAdClickConfig.DataConfig(
            "facebook native",
            32,
            true,
            false,
            false,
            false,
            false,
            false
        )
        configs["applovin_exchange"] =
            FullNativeAdClickConfig.DataConfig(
                "applovin_exchange",
                32,
                true,
                false,
                false,
                true,
                false,
                false
            )
        otherConfig = FullNativeAdClickConfig.DataConfig(
            "other",
            32,
            true,
            false,
            false,
            true,
            false,
            false
        )
        configs["other"] = otherConfig
    }

    fun getConfig(adPlatform: String): FullNativeAdClickConfig.DataConfig {
        // "Facebook Native" becomes "facebook native" and matches, but an entry stored under a key
        // with capitals can never be found.
        return configs[adPlatform.lowercase(Locale.getDefault())] ?: otherConfig
    }

    companion object {
        /**
         * SYNCHRONIZED makes sure only one instance is built even when several threads call
         * getInstance for the first time at once.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FullNativeAdClickConfigManager()
        }

        fun getInstance(): FullNativeAdClickConfigManager {
            return instanceLazy.value
        }
    }
}
