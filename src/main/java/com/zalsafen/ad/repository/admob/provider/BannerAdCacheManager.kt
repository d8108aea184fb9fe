/*
 * Hands out one AdMob banner repository per ad size and creates it on first request. getRepository
 * turns the caller's size code into an AdSize through getAdSize and keys the cache by that size's
 * string. It builds a BannerAdRepository with the matching unit id only on a cache miss. Codes
 * that resolve to the same AdSize therefore share one repository.
 */
package com.zalsafen.ad.repository.admob.provider

import android.util.Log
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zalsafen.ad.AdUnitIds
import com.zalsafen.ad.AdsInit
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import ad.repository.provider.BannerAdRepository
import app.settings.DebugConfig
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import java.util.HashMap

class BannerAdCacheManager : AdCacheGroup<AdView>() {
    // One repository per ad size
    private val cache = HashMap<String, BaseAdManager<AdView>>()
    override fun getRepository(bannerSize: Int): BaseAdManager<AdView> {
        val adSize = getAdSize(bannerSize)
        if (DebugConfig.enabled) {
            Log.v("BannerAdCacheManager", "adSize=$adSize")
        }
        // Codes 0 and 1 both resolve to BANNER and so share one entry, as do 2 and 100.
        return cache[adSize.toString()] ?: run {
            val id = when (bannerSize) {
                0 -> AdUnitIds.bannerUnitId
                1 -> AdUnitIds.bannerUnitId
                2 -> AdUnitIds.bannerUnitId
                100 -> AdUnitIds.bannerUnitId
                else -> {
                    // Any other code, for example 5, gets this unit id along with MEDIUM_RECTANGLE
                    // from getAdSize.
                    AdUnitIds.fallbackUnitId
                }
            }
            val provider = BannerAdRepository(id, getAdSize(bannerSize))
            cache[adSize.toString()] = provider
            provider
        }
    }

    /**
     * Worked out once, on the first use of code 2 or 100, so later width or orientation changes do
     * not alter it. It throws if AdsInit has no context yet.
     */
    private val fullAdaptiveBannerSize: AdSize by lazy {
        val context = AdsInit.getInstance().context
        val display = (context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        // Converts the pixel width to dp, for example 1080 px at density 2.625 gives 411.
        val adWidth = (widthPixels / density).toInt()

        // We are using an anchored adaptive banner.
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    fun getAdSize(bannerSize: Int): AdSize {
        return when (bannerSize) {
            0 -> {
                AdSize.BANNER
            }
            1 -> {
                AdSize.BANNER
            }
            2 -> {
                fullAdaptiveBannerSize
            }
            100 -> {
                fullAdaptiveBannerSize
            }
            else -> {
                AdSize.MEDIUM_RECTANGLE
            }
        }
    }
}
