/*
 * Gives the AdCacheManager base a SplashAdRepository for the splash ad unit. The repository is
 * created lazily on the first getRepository call and reused afterwards.
 */
package com.zalsafen.ad.admob.repository.cachemanager

import c.k.b.e.a.r.a_2
import lib.ads.core.AdUnits
import lib.ads.core.appopen.repository.SplashAdRepository
import lib.ads.core.repository.AdRepository
import lib.ads.core.repository.cache.AdCacheManager

class SplashAdCacheManager : AdCacheManager<a_2>() {

    private val mSplashRepository by lazy { SplashAdRepository(AdUnits.splash) }

    override fun getRepository(): AdRepository<a_2> {
        return mSplashRepository
    }
}
