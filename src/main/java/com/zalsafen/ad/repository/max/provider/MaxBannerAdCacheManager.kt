package com.zalsafen.ad.repository.max.provider

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView

import lib.ads.common.util.lazyValue
import lib.ads.core.AdConstants
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import app.ads.manager.BannerAdManager

internal class MaxBannerAdCacheManager : AdCacheGroup<MaxAdView>() {

    private val mBannerRepository: BannerAdManager by lazyValue {
        BannerAdManager(AdConstants.maxBannerAdUnitId, MaxAdFormat.BANNER).apply {
            label = "small" // Banner
        }
    }

    private val mMediumBannerRepository: BannerAdManager by lazyValue {
        BannerAdManager(AdConstants.maxMrecAdUnitId, MaxAdFormat.MREC).apply {
            label = "middle"
        }
    }

    /**
     * Sizes 0, 1, 2 and 100 use the BANNER-format manager. Every other size, including unknown
     * values, falls through to the MREC manager.
     */
    override fun getRepository(adSize: Int): BaseAdManager<MaxAdView> {
        return when (adSize) {
            0, 1, 2, 100 -> mBannerRepository
            else -> mMediumBannerRepository
        }
    }

}
