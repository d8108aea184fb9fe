/*
 * Supplies one app-open ad repository for the splash unit id, built lazily on first request,
 * whatever size code getRepository receives.
 */
package com.zalsafen.ad.repository.admob.provider

import com.google.android.gms.ads.appopen.AppOpenAd
import com.zalsafen.ad.AdUnitIds
import ad.repository.AdCacheGroup
import ad.repository.BaseAdManager
import ad.repository.provider.AppOpenAdManager

class SplashAdCacheManager : AdCacheGroup<AppOpenAd>() {
    private val repository by lazy {
        AppOpenAdManager(AdUnitIds.splashUnitId)
    }

    override fun getRepository(bannerSize: Int): BaseAdManager<AppOpenAd> {
        return repository
    }
}
