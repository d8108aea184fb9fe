/*
 * Hands out one lazily created InterstitialAdManager for the constructor's ad unit. getRepository
 * ignores adSize, so every size shares that same manager.
 */
package com.zalsafen.ad.repository.max.provider

import com.applovin.mediation.ads.MaxInterstitialAd

import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import app.ads.manager.InterstitialAdManager

internal class MaxInterstitialAdCacheManager(adUnitId: String) : AdCacheGroup<MaxInterstitialAd>() {

    private val mInterstitialRepository: InterstitialAdManager by lazy {
        InterstitialAdManager(adUnitId)
    }

    override fun getRepository(adSize: Int): BaseAdManager<MaxInterstitialAd> {
        return mInterstitialRepository
    }

}
