/*
 * Keeps one NativeAdManager per native layout. getRepository turns the requested size into a
 * layout resource and returns the cached manager for that layout. If none is cached, it builds one
 * from the ad unit, the layout and a cache-size pair from AdsInit, then stores it. Sizes that map
 * to the same layout share one manager, so the first size requested decides that manager's cache
 * sizes and label.
 */
package com.zalsafen.ad.repository.max.provider

import android.util.Log

import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R

import app.settings.DebugConfig
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import app.ads.manager.NativeAdManager
import app.lib.ads.base.util.ext.sizeTypeName

import java.util.HashMap

internal class MaxNativeAdCacheManager(private val adUnitId: String) :
    AdCacheGroup<MaxNativeAdView>() {

    /**
     * Keyed by layout resource id, not by size, so sizes 0 and 100 land on the same entry.
     */
    private val mRepositoryMap: HashMap<Int, NativeAdManager> by lazy {
        hashMapOf()
    }

    /**
     * 根据size选择布局ID
     */
    private fun getCustomLayoutIdBySize(size: Int): Int {
        when (size) {
            0, 100 -> {
                return R.layout.max_ad_view_main_banner_admob_native_ads
            }
            1, 2 -> {
                return R.layout.max_ad_view_banner_admob_native_ads
            }
            200, 202 -> {
                return R.layout.max_ad_view_big_admob_native_ads
            }
            300 -> {
                return R.layout.max_ad_view_full_admob_native_ads
            }
            302 -> {
                return R.layout.max_ad_view_full_admob_native_ads2
            }
        }
        if (DebugConfig.enabled) {
            Log.e("MaxNativeAdManager", "getCustomLayoutIdBySize 0")
        }
        // Sizes not listed above, such as 201, return 0 and log an error when debug is on.
        return 0
    }

    override fun getRepository(adSize: Int): BaseAdManager<MaxNativeAdView> {
        val layoutId = getCustomLayoutIdBySize(adSize)
        var maxRepository = mRepositoryMap[layoutId]
        if (maxRepository != null) {
            return maxRepository
        }

        maxRepository = NativeAdManager(
            adUnitId, layoutId,
            AdsInit.instance.adCacheSizeConfig.getCacheSizePair(0, adSize)
        ).apply {
            adLabel = adSize.sizeTypeName()
        }

        mRepositoryMap.put(layoutId, maxRepository)

        return maxRepository
    }

}
