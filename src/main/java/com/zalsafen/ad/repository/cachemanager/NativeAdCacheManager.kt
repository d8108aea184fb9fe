/*
 * Gives the AdCacheManager base a NativeAdRepository for the native ad unit. The repository is
 * created lazily on the first getRepository call and reused afterwards.
 */
package com.zalsafen.ad.repository.cachemanager

import c.k.b.e.a.w.a_2
import lib.ads.core.AdUnits
import lib.ads.core.repository.AdRepository
import lib.ads.core.repository.NativeAdRepository
import lib.ads.core.repository.cache.AdCacheManager

class NativeAdCacheManager : AdCacheManager<a_2>() {

    private val mNativeRepository: AdRepository<a_2> by lazy { NativeAdRepository(AdUnits.nativeAd) }

    override fun getRepository(): AdRepository<a_2> {
        return mNativeRepository
    }
}
