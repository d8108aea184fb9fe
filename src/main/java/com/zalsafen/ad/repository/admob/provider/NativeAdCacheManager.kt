/*
 * Supplies one native ad repository for the native unit id, built lazily on first request,
 * whatever size code getRepository receives.
 */
package com.zalsafen.ad.repository.admob.provider

import com.google.android.gms.ads.nativead.NativeAd
import com.zalsafen.ad.AdUnitIds
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import ad.repository.provider.NativeAdRepository

class NativeAdCacheManager : AdCacheGroup<NativeAd>() {

    private val repository by lazy {
        NativeAdRepository(AdUnitIds.nativeUnitId)
    }

    override fun getRepository(bannerSize: Int): BaseAdManager<NativeAd> {
        return repository
    }
}
