/*
 * Gives the AdCacheManager base an InterstitialAdRepository for the interstitial unit. The
 * repository is created lazily on first access, either through getRepository or the public
 * property, and then reused.
 */
package com.zalsafen.ad.repository.cachemanager

import c.k.b.e.a.u.a_2
import lib.ads.core.AdUnits
import lib.ads.core.repository.AdRepository
import lib.ads.core.repository.InterstitialAdRepository
import lib.ads.core.repository.cache.AdCacheManager

class InterstitialAdCacheManager : AdCacheManager<a_2>() {
    val mInterstitialRepository by lazy { InterstitialAdRepository(AdUnits.interstitial) }

    override fun getRepository(): AdRepository<a_2> {
        return mInterstitialRepository
    }
}
