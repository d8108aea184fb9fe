/*
 * Gives the AdCacheManager base a RewardAdRepository for the reward ad unit. The repository is
 * created lazily on the first getRepository call and reused afterwards.
 */
package com.zalsafen.ad.admob.repository.cachemanager

import c.k.b.e.a.z.b
import lib.ads.core.AdUnits
import lib.ads.core.repository.AdRepository
import lib.ads.core.repository.RewardAdRepository
import lib.ads.core.repository.cache.AdCacheManager

class RewardAdCacheManager : AdCacheManager<b>() {

    private val mRewardRepository by lazy { RewardAdRepository(AdUnits.reward) }

    override fun getRepository(): AdRepository<b> {
        return mRewardRepository
    }
}
