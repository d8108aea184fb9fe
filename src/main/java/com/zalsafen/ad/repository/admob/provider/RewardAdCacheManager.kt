/*
 * Supplies one rewarded ad repository for the reward unit id, built lazily on first request,
 * whatever size code getRepository receives.
 */
package com.zalsafen.ad.repository.admob.provider

import com.google.android.gms.ads.rewarded.RewardedAd
import com.zalsafen.ad.AdUnitIds
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import ad.repository.provider.RewardedAdManager

class RewardAdCacheManager : AdCacheGroup<RewardedAd>() {

    private val repository by lazy {
        RewardedAdManager(AdUnitIds.rewardUnitId)
    }

    override fun getRepository(bannerSize: Int): BaseAdManager<RewardedAd> {
        return repository
    }
}
