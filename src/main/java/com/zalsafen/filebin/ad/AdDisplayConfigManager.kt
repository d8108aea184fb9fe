/*
 * Keeps the app's ad placement settings, keyed by position name, in a process-wide singleton and
 * lets a remote or bundled JSON configuration overwrite them. The constructor seeds a fixed table
 * of AdPositionBean defaults. getPosition hands out those same mutable beans, so later updates are
 * visible to any caller already holding one. updateAdDisplayConfigDirect reads and parses the JSON
 * on the IO dispatcher. Back on the caller's context, it pushes ad unit ids and cache sizes into
 * AdUnitIds and AdsInit and copies per-position settings onto the existing beans, never adding new
 * positions.
 */
package com.zalsafen.filebin.ad

import android.content.Context
import app.util2.Logger2
import com.google.gson.Gson
import com.zalsafen.ad.AdUnitIds
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.bean.AdPositionBean
import com.zalsafen.ad.view.admob.ListBannerAdMobNativeView
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.bean.AdDisplayConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class AdDisplayConfigManager private constructor() {

    companion object {
        /**
         * Gives the delegated property's generated getter a different JVM name so it does not
         * clash with the getInstance() function below.
         */
        @get:JvmName("instanceLazy")
        private val instance: AdDisplayConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdDisplayConfigManager()
        }

        /**
         * SYNCHRONIZED lazy means the first call from any thread builds the single instance, and
         * concurrent first calls wait for it.
         */
        fun getInstance() = instance
    }

    /**
     * Filled once in init; afterwards only the update method changes the beans' fields, and it
     * never adds or removes keys.
     */
    private val positions = HashMap<String, AdPositionBean>()

    init {
        Logger2.log("AdDisplayConfigManager", "AdDisplayConfigManager init thread=${Thread.currentThread()}", false)
        // Only splash sets listAdInterval in its defaults; the others keep the bean's own default
        // until configuration supplies a value.
        positions["splash"] = AdPositionBean("splash", 10,
            300).apply { listAdInterval = 10 }
        positions["back_home_interstitial"] =
            AdPositionBean("back_home_interstitial", 1,
                300)
        // This entry and deep_scan_unlock_reward start with adSwitch = false; the data section of
        // the configuration is the only code here that can switch them on.
        positions["back_from_detail_interstitial"] =
            AdPositionBean("back_from_detail_interstitial", 1,
                300, adSwitch = false)
        positions["after_delete_interstitial"] =
            AdPositionBean("after_delete_interstitial", 1,
                300)
        positions["deep_scan_unlock_reward"] =
            AdPositionBean("deep_scan_unlock_reward", 20,
                0, adSwitch = false)
        positions["special_deep_scan_unlock_app_reward"] =
            AdPositionBean("special_deep_scan_unlock_app_reward", 20,
                0)
        positions["deep_scan_recover_reward"] =
            AdPositionBean("deep_scan_recover_reward", 20,
                0)
        positions["recycle_recover_reward"] =
            AdPositionBean("recycle_recover_reward", 20,
                0)
        positions["deep_scan_recycler_item_banner"] =
            AdPositionBean("deep_scan_recycler_item_banner", 0,
                202)
        positions["preview_page_banner"] =
            AdPositionBean("preview_page_banner", 0, 302)
        positions["deep_scan_loading_banner"] =
            AdPositionBean("deep_scan_loading_banner", 2,
                202)
        positions["deep_scan_recover_detail_banner"] =
            AdPositionBean("deep_scan_recover_detail_banner", 0,
                202)
        positions["main_bottom_banner"] =
            AdPositionBean("main_bottom_banner", 0, 100)
        positions["recover_success_banner"] =
            AdPositionBean("recover_success_banner", 0, 200)
        // The stored value is the result of buildNativeAdViewClazz, which ties this list banner to
        // the ListBannerAdMobNativeView class.
        positions["recycle_recycler_item_banner"] =
            AdPositionBean("recycle_recycler_item_banner", 0, 2)
                .buildNativeAdViewClazz(ListBannerAdMobNativeView::class.java)
        positions["top_item_banner"] = AdPositionBean("top_item_banner", 2,
            2)
            .buildNativeAdViewClazz(ListBannerAdMobNativeView::class.java)
        positions["special_scan_item_banner"] =
            AdPositionBean("special_scan_item_banner", 2, 100)
        positions["exit_banner"] = AdPositionBean("exit_banner", 0, 202)
        positions["news_list_banner"] =
            AdPositionBean("news_list_banner", 0, 202)
    }

    /**
     * Returns the live bean rather than a copy, or null for a name missing from the default table.
     */
    fun getPosition(positionMark: String) = positions[positionMark]

    suspend fun updateAdDisplayConfigDirect(context: Context) {
        // Remote config first, the bundled raw resource when it is blank
        withContext(Dispatchers.IO) {
            try {
                var remoteConfig =
                    RemoteConfig.getString("ad_display_config", "")
                Logger2.log("AdDisplayConfigManager", "getAdConfig remoteConfig=$remoteConfig", false)
                // Blank covers both a missing key, since the default is an empty string, and
                // whitespace-only values. A non-blank but malformed remote string does not fall
                // back to the raw resource; it fails in parsing instead.
                if (remoteConfig.isBlank()) {
                    remoteConfig = context.applicationContext.resources.openRawResource(R.raw.ad_display_config).bufferedReader().use { it.readText() }
                }
                // Gson yields null for empty input, which makes the non-null cast throw. That, and
                // any read or syntax error, lands in the catch and gives null.
                Gson().fromJson(remoteConfig, AdDisplayConfigBean::class.java) as AdDisplayConfigBean
            } catch (e: Exception) {
                e.printStackTrace()
                // A null result skips everything below, so defaults and previously applied values
                // stay in place.
                null
            }
        }.also {
            Logger2.log("AdDisplayConfigManager", "AdDisplayConfigManager setAdDisplayConfig adDisplayConfigBean=$it thread=${Thread.currentThread()}", false)
        }?.run {
            // adIdConfigs and data are applied independently; a null or empty list only skips its
            // own section.
            adIdConfigs?.run {
                if (isNotEmpty()) {
                    forEach {
                        it?.run {
                            val tmpAdsInit = AdsInit.getInstance()
                            // An unknown adIdName falls through with no effect. Each known name
                            // sets one unit id and one cache size pair.
                            when (adIdName) {
                                "splashAdId" -> {
                                    adId?.run {
                                        if (isNotEmpty()) {
                                            // An empty adId keeps the current unit id, but the
                                            // cache size pair below is still overwritten.
                                            AdUnitIds.splashUnitId = this
                                        }
                                    }
                                    // Both halves of the pair take adCount, for example adCount 3
                                    // gives (3, 3).
                                    tmpAdsInit.adCacheSizeConfig.splashSizePair = (adCount to adCount)
                                }
                                "rewardAdId" -> {
                                    adId?.run {
                                        if (isNotEmpty()) {
                                            AdUnitIds.rewardUnitId = this
                                        }
                                    }
                                    tmpAdsInit.adCacheSizeConfig.rewardSizePair = (adCount to adCount)
                                }
                                "interstitialAdId" -> {
                                    adId?.run {
                                        if (isNotEmpty()) {
                                            AdUnitIds.interstitialUnitId = this
                                        }
                                    }
                                    tmpAdsInit.adCacheSizeConfig.interstitialSizePair = (adCount to adCount)
                                }
                                "bannerAdId" -> {
                                    adId?.run {
                                        if (isNotEmpty()) {
                                            AdUnitIds.bannerUnitId = this
                                        }
                                    }
                                    tmpAdsInit.adCacheSizeConfig.bannerSizePair = (adCount to adCount)
                                }
                                "nativeAdId" -> {
                                    adId?.run {
                                        if (isNotEmpty()) {
                                            AdUnitIds.nativeUnitId = this
                                        }
                                    }
                                    tmpAdsInit.adCacheSizeConfig.nativeSizePair = (adCount to adCount)
                                }
                                "mediumBannerAdId" -> {
                                    adId?.run {
                                        if (isNotEmpty()) {
                                            // mediumBannerAdId is stored as
                                            // AdUnitIds.fallbackUnitId, not as a field of its own
                                            // name.
                                            AdUnitIds.fallbackUnitId = this
                                        }
                                    }
                                    tmpAdsInit.adCacheSizeConfig.mediumBannerSizePair = (adCount to adCount)
                                }
                            }
                        }
                    }
                }
            }
            data?.run {
                if (isNotEmpty()) {
                    forEach {
                        it?.run {
                            // Entries whose adPosition is not a default key are dropped. Matching
                            // ones overwrite all five fields at once, so a field absent from the
                            // entry still replaces the default with whatever the parsed entry
                            // holds.
                            getPosition(adPosition)?.run {
                                // Here this is the stored bean and it is the parsed entry from the
                                // enclosing forEach.
                                this.adType = it.adType
                                this.adIntervalInSeconds = it.adIntervalInSeconds
                                this.adSwitch = it.adSwitch
                                this.listAdInterval = it.listAdInterval
                                this.listAdMaxSize = it.listAdMaxSize
                            }
                        }
                    }
                }
            }
        }
    }
}
