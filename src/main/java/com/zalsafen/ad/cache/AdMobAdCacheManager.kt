/*
 * Maps integer ad-type codes to per-format cache groups held by one process-wide instance. It
 * answers whether the repository for a size type in a group has cached ads, and takes one ad out
 * of it. A polled ad that is a View goes through removeFromParent before it is returned. Showing a
 * splash polls an AppOpenAd from the splash group and attaches a callback that logs, reports and
 * forwards its show, failure and dismiss events. It then shows the ad on the current activity.
 */
package com.zalsafen.ad.cache

import android.app.Activity
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.repository.admob.provider.BannerAdCacheManager
import com.zalsafen.ad.repository.admob.provider.InterstitialAdCacheManager
import com.zalsafen.ad.repository.admob.provider.NativeAdCacheManager
import com.zalsafen.ad.repository.admob.provider.RewardAdCacheManager
import com.zalsafen.ad.repository.admob.provider.RewardInterstitialAdCacheManager
import com.zalsafen.ad.repository.admob.provider.SplashAdCacheManager
import ad.repository.AdCacheGroup
import ads.cache.AdFillCallback
import app.settings.DebugConfig
import app.lib.ads.base.util.ext.adTypeName
import app.lib.ads.base.util.ext.removeFromParent
import app.lib.ads.base.util.ext.sizeTypeName

internal class AdMobAdCacheManager {
    /**
     * Each cache manager is created once with this object, so every caller of getInstance shares
     * the same cached ads.
     */
    private val nativeAdCacheManager = NativeAdCacheManager()
    private val bannerAdCacheManager = BannerAdCacheManager()
    private val interstitialAdCacheManager = InterstitialAdCacheManager()
    private val rewardAdCacheManager = RewardAdCacheManager()
    private val splashAdCacheManager = SplashAdCacheManager()
    private val rewardInterstitialAdCacheManager = RewardInterstitialAdCacheManager()

    companion object {
        // A SYNCHRONIZED lazy means concurrent first calls still build only one instance.
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdMobAdCacheManager() }
        fun getInstance(): AdMobAdCacheManager = instanceLazy.value
    }

    /**
     * Codes other than 0, 1, 2, 10, 20 and 30 give null. For example, 3 matches no branch, so
     * hasAdCache returns false and pollOneAd returns null.
     */
    fun getAdCache(adType: Int): AdCacheGroup<*>? = when (adType) {
        0 -> nativeAdCacheManager
        1 -> interstitialAdCacheManager
        2 -> bannerAdCacheManager
        10 -> splashAdCacheManager
        20 -> rewardAdCacheManager
        30 -> rewardInterstitialAdCacheManager
        else -> null
    }

    /********************************************************
     * Ad Cache query
     ********************************************************/

    fun hasAdCache(adType: Int, sizeType: Int = 0): Boolean {
        val adCache = getAdCache(adType)
        if (DebugConfig.isDebug) Log.d(
            "CacheAdManager",
            "hasAdCache adType=${adType.adTypeName()} sizeType=${sizeType.sizeTypeName()} cache=${adCache?.getRepository(sizeType)?.describeCache()}"
        )
        // Comparing with true turns a missing group or repository into false rather than null.
        return adCache?.getRepository(sizeType)?.hasCachedAds() == true
    }

    /**
     * T is not checked against adType, so callers must ask for the class the chosen group stores.
     * The cast is erased, and a mismatch fails only where the result is used.
     */
    fun <T> pollOneAd(adType: Int, useAllCacheIfNoSameType: Boolean, sizeType: Int): T? {
        val adCache = getAdCache(adType)
        if (DebugConfig.isDebug) Log.d(
            "CacheAdManager",
            "pollOneAd adType=${adType.adTypeName()}  sizeType=${sizeType.sizeTypeName()} cache=${
                adCache?.getRepository(
                    sizeType
                )?.describeCache()
            }"
        )
        val ad: T? = adCache?.getRepository(sizeType)?.pollAd(useAllCacheIfNoSameType) as T?
        if (ad is View) ad.removeFromParent()
        // A View has already been detached, so the caller can add it to a new layout without the
        // parent clash Android throws on.
        return ad
    }


    fun showSplashAd(positionAdMark: String, callback: AdFillCallback?): Boolean {
        // With no current activity nothing is polled, so the cached splash ad stays available for
        // a later call.
        val currentActivity: Activity? = AdsInit.getInstance().appDataProvider.getActivity()
        if (currentActivity == null) {
            return false
        }
        // Passing true lets the repository's pollAd hand back another cached ad when size type 0
        // has none.
        val appOpenAd = pollOneAd<AppOpenAd>(
            adType = 10,
            sizeType = 0,
            useAllCacheIfNoSameType = true
        )
        if (DebugConfig.isDebug) Log.d(
            "CacheAdManager",
            "showSplashAd adMark=$positionAdMark appOpenAd=$appOpenAd"
        )
        if (appOpenAd != null) {
            // The callback is set before show, so the shown, failed and dismissed events for this
            // mark all reach it.
            appOpenAd.fullScreenContentCallback = SplashFullScreenCallback(positionAdMark, callback)
            appOpenAd.show(currentActivity)
            return true
        }
        return false
    }

    /**
     * Bridges the full-screen events of one splash show to the app's reporting, the ad loader and
     * the caller's AdFillCallback, each tagged with the position mark.
     */
    private class SplashFullScreenCallback(
        private val adMark: String,
        private val callback: AdFillCallback?
    ) : FullScreenContentCallback() {

        override fun onAdImpression() {
        }

        override fun onAdShowedFullScreenContent() {
            if (DebugConfig.isDebug) Log.d(
                "CacheAdManager",
                "showSplashAd onAdShowedFullScreenContent adMark=$adMark"
            )
            AdsInit.getInstance().adCallback?.reportFailure(
                "detail_ad_splash_show",
                "",
                adMark,
                ""
            )

            AdsInit.getInstance().adLoader?.onAdShow("splash", adMark)
            callback?.onShown(adMark)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
            if (DebugConfig.isDebug) Log.d(
                "CacheAdManager",
                "showSplashAd onAdFailedToShowFullScreenContent adMark=$adMark"
            )
            AdsInit.getInstance().adCallback?.reportFailure(
                "detail_ad_splash_fail",
                adError?.message,
                "",
                adError?.code.toString()
            )
            // A missing error message becomes an empty string, so onShowError always receives
            // non-null text.
            callback?.onShowError(adMark, adError?.message ?: "")
        }

        override fun onAdDismissedFullScreenContent() {
            if (DebugConfig.isDebug) Log.d(
                "CacheAdManager",
                "showSplashAd onAdDismissedFullScreenContent adMark=$adMark"
            )
            // Dismissal only forwards to the callback; nothing here reports it or touches the
            // cache.
            callback?.onDismissed(adMark)
        }
    }
}
