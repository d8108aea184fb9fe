/*
 * Maps a requested ad size to one of two lazily built banner managers. Sizes 0, 1, 2 and 100 share
 * a BANNER-format manager on AdUnitIds.bannerUnitId, and every other size shares an MREC-format
 * manager on AdUnitIds.fallbackUnitId.
 */
package com.zalsafen.ad.repository.max.provider

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView

import com.zalsafen.ad.AdUnitIds
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import app.ads.manager.BannerAdManager

internal class MaxBannerAdCacheManager : AdCacheGroup<MaxAdView>() {

    private val mBannerRepository: BannerAdManager by lazy {
        BannerAdManager(AdUnitIds.bannerUnitId, MaxAdFormat.BANNER).apply {
            label = "small" // Banner
        }
    }

    private val mMediumBannerRepository: BannerAdManager by lazy {
        BannerAdManager(AdUnitIds.fallbackUnitId, MaxAdFormat.MREC).apply {
            label = "middle"
        }
    }

    override fun getRepository(adSize: Int): BaseAdManager<MaxAdView> {
        return when (adSize) {
            // Example: adSize 200 is not listed, so it falls to else and gets the MREC manager.
            0, 1, 2, 100 -> mBannerRepository
            else -> mMediumBannerRepository
        }
    }

}
