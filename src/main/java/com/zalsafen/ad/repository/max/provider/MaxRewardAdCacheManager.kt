package com.zalsafen.ad.repository.max.provider

import com.applovin.mediation.ads.MaxRewardedAd

import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import app.ads.manager.RewardAdManager

internal class MaxRewardAdCacheManager(adUnitId: String) : AdCacheGroup<MaxRewardedAd>() {

    private val mRewardRepository: RewardAdManager by lazy {
        RewardAdManager(adUnitId)
    }

    /**
     * adSize is ignored. Every caller gets the single manager built from the constructor's
     * adUnitId.
     */
    override fun getRepository(adSize: Int): BaseAdManager<MaxRewardedAd> {
        return mRewardRepository
    }

}
