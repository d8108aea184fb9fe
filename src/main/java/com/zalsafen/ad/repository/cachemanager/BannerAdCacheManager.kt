/*
 * Gives the AdCacheManager base a BannerAdRepository for the banner unit, built with the size
 * passed to the constructor. The repository is created lazily on first access and then reused.
 */
package com.zalsafen.ad.repository.cachemanager

import c.k.b.e.a.f
import lib.ads.core.AdUnits
import lib.ads.core.repository.AdRepository
import lib.ads.core.repository.BannerAdRepository
import lib.ads.core.repository.cache.AdCacheManager

import com.google.android.gms.ads.AdView

class BannerAdCacheManager(val adSize: f) : AdCacheManager<AdView>() {
    val mBannerRepository by lazy { BannerAdRepository(AdUnits.banner, adSize) }

    override fun getRepository(): AdRepository<AdView> {
        return mBannerRepository
    }
}
