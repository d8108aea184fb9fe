/*
 * Supplies one interstitial ad repository for the interstitial unit id, built lazily on first
 * request, and ignores the size code passed to getRepository.
 */
package com.zalsafen.ad.repository.admob.provider

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zalsafen.ad.AdUnitIds
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import ad.repository.provider.InterstitialAdRepository

class InterstitialAdCacheManager : AdCacheGroup<InterstitialAd>() {

    private val repository by lazy {
        InterstitialAdRepository(AdUnitIds.interstitialUnitId)
    }

    override fun getRepository(bannerSize: Int): BaseAdManager<InterstitialAd> {
        return repository
    }
}
