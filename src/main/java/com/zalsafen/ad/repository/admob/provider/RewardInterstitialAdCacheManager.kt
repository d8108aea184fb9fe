/*
 * Supplies one rewarded interstitial ad repository for its unit id. It is created lazily on the
 * first getRepository call, and the same instance comes back for every size code after that.
 */
package com.zalsafen.ad.repository.admob.provider

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.zalsafen.ad.AdUnitIds
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import ad.repository.provider.RewardedInterstitialManager

class RewardInterstitialAdCacheManager : AdCacheGroup<RewardedInterstitialAd>() {

    private val repository by lazy {
        RewardedInterstitialManager(AdUnitIds.rewardInterstitialUnitId)
    }

    override fun getRepository(bannerSize: Int): BaseAdManager<RewardedInterstitialAd> {
        return repository
    }
}
