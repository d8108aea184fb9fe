/*
 * Acts as a process-wide entry point over four AppLovin MAX ad cache groups. It maps an integer ad
 * type to a group, and a size type to a repository inside that group. Callers query, preload, load
 * directly or poll ads through getCache, and the show methods build on hasAdCache and pollOneAd to
 * place native or banner views, show interstitials or start full-screen activities. Shows are
 * reported to the AdsInit callback and loader, and a preload is triggered after a show or when
 * nothing is ready. Interstitial events arrive in InterstitialAdListener, which notifies the
 * caller, refills the cache and destroys the shown ad.
 */
package com.zalsafen.ad.cache

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.activity.MaxFullBannerAdActivity
import com.zalsafen.ad.activity.MaxFullNativeAdActivity
import com.zalsafen.ad.repository.max.provider.MaxBannerAdCacheManager
import com.zalsafen.ad.repository.max.provider.MaxInterstitialAdCacheManager
import com.zalsafen.ad.repository.max.provider.MaxNativeAdCacheManager
import com.zalsafen.ad.repository.max.provider.MaxRewardAdCacheManager
import com.zalsafen.ad.view.AbstractBannerAdViewLayout
import com.zalsafen.ad.view.max.MaxNativeAdContainer
import com.zalsafen.ad.AdUnitIds
import ads.cache.AdFillCallback
import app.settings.DebugConfig
import ad.repository.AdCacheGroup
import app.ads.max.manager.listener.AdListenerAdapter
import app.lib.ads.base.util.ext.adTypeName
import app.lib.ads.base.util.ext.bindBannerView
import app.lib.ads.base.util.ext.removeFromParent
import app.lib.ads.base.util.ext.sizeTypeName

/**
 * 缓存广告管理器，刷新和获取缓存数据
 */
class MaxAdCacheManager {
    companion object {
        /**
         * SYNCHRONIZED lazy creation means concurrent first calls to getInstance still build
         * exactly one manager, created on first use rather than at class load.
         */
        private val instance: Lazy<MaxAdCacheManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MaxAdCacheManager() }
        fun getInstance(): MaxAdCacheManager = instance.value
    }

    /**
     * 原生广告缓存
     */
    internal val nativeAdCache = MaxNativeAdCacheManager(AdUnitIds.nativeUnitId)

    /**
     * Banner广告缓存
     */
    internal val bannerAdCache = MaxBannerAdCacheManager()

    /**
     * 插屏广告缓存
     */
    internal val interstitialAdCache = MaxInterstitialAdCacheManager(AdUnitIds.interstitialUnitId)

    /**
     * 激励视频广告缓存
     */
    internal val rewardAdCache = MaxRewardAdCacheManager(AdUnitIds.rewardUnitId)

    /**
     * 前置判断是否预缓存了广告
     */
    fun hasAdCache(adType: Int, sizeType: Int): Boolean {
        val adCache = getCache(adType)
        if (DebugConfig.enabled) {
            Log.d(
                "CacheAdManager",
                "hasAdCache adType=${adType.adTypeName()} sizeType=${sizeType.sizeTypeName()}  cache=${adCache?.describe(sizeType)}"
            )
        }
        // Any missing link yields false: an adType outside getCache's mapping, such as 5, gives a
        // null group, and a sizeType with no repository gives null, both ending at the elvis.
        return adCache?.getRepository(sizeType)?.hasCachedAds() ?: false
    }

    /**
     * 缓存和自动刷新广告
     */
    fun checkLoadAds(adType: Int, sizeType: Int = 0) {
        if (DebugConfig.enabled)
            Log.d(
                "CacheAdManager", buildString {
                    append("checkLoadAds")
                    append(" adType=")
                    append(adType.adTypeName())
                    append(" sizeType=")
                    append(sizeType.sizeTypeName())
                })
        // An unknown ad type or size does nothing here, with no error and no callback.
        getCache(adType)?.getRepository(sizeType)?.checkLoadAds()
    }

    /**
     * 直接请求广告
     * @param adType 广告类型
     * @param sizeType 广告尺寸
     * @param callback 回调
     */
    fun loadAdsDirect(adType: Int, sizeType: Int, callback: ((Boolean) -> Unit)?) {
        if (DebugConfig.enabled)
            Log.d(
                "CacheAdManager", buildString {
                    append("directLoadAds")
                    append(" adType=")
                    append(adType.adTypeName())
                    append(" sizeType=")
                    append(sizeType.sizeTypeName())
                })
        // If this chain yields null, as when adType has no group or sizeType no repository, the
        // callback gets false at once so a waiting caller is still answered.
        getCache(adType)?.getRepository(sizeType)?.loadAdDirect(callback)
            ?: run {
                callback?.invoke(false)
            }
    }

    /**
     * 使用已取出的Banner广告填充ViewGroup
     */
    fun fillBannerAdCache(
        container: ViewGroup,
        bannerAd: MaxAdView,
        positionAdMark: String,
        bannerAdViewClazz: Class<out AbstractBannerAdViewLayout>
    ) {
        if (DebugConfig.enabled) Log.d(
            "CacheAdManager",
            "fillBannerAdCache onAdShow $positionAdMark bannerAd=$bannerAd"
        )
        container.bindBannerView(bannerAdViewClazz, bannerAd)
        // The show is reported under detail_ad_banner_ad_show with the position mark and then
        // announced to the loader as a banner event; unlike showNativeView, no AdFillCallback is
        // notified here.
        AdsInit.getInstance().adCallback?.reportFailure("detail_ad_banner_ad_show", "", positionAdMark, "")
        AdsInit.getInstance().adLoader?.onAdEvent("banner", positionAdMark)
    }

    /**
     * 获取广告类型对应的缓存预加载器
     * 广告类型：0 原生，1 插屏，2/3 Banner，20 激励视频
     */
    fun getCache(adType: Int): AdCacheGroup<*>? = when (adType) {
        0 -> nativeAdCache
        1 -> interstitialAdCache
        // Types 2 and 3 share one banner group, so which repository they reach depends only on
        // sizeType; any other type gives null, which every caller in this document treats as no
        // cache.
        2, 3 -> bannerAdCache
        20 -> rewardAdCache
        else -> null
    }

    /**
     * 获取弹出一个缓存广告
     */
    fun <T> pollOneAd(adType: Int, removeAfter: Boolean, sizeType: Int): T? {
        val adCache = getCache(adType)
        if (DebugConfig.enabled)
            Log.d(
                "CacheAdManager",
                "pollOneAd adType=${adType.adTypeName()}  sizeType=${sizeType.sizeTypeName()}  cache=${adCache?.describe(
                    sizeType
                )}"
            )
        // The cast to T is unchecked, so a mismatched T only fails where the caller uses the
        // result; T must match the group, as with MaxInterstitialAd for 1, MaxAdView for 2 and
        // MaxNativeAdView for 0.
        return (adCache?.getRepository(sizeType)?.pollAd(removeAfter) as T?)?.also {
            // A polled view is detached from any former parent so it can be added to a new
            // container, since Android rejects addView for a child that already has a parent.
            if (it is View) it.removeFromParent()
        }
    }

    /**
     * 展示插屏广告
     * @param positionAdMark 广告位标记
     * @param callback 广告展示回调，不关心时可传null
     * @return true 展示成功，false 未展示
     */
    fun showInterstitialAd(positionAdMark: String, callback: AdFillCallback?): Boolean {
        // Without a current activity nothing is polled or preloaded, and false is returned.
        if (AdsInit.getInstance().appDataProvider.getActivity() == null) {
            return false
        }
        // Polls the interstitial repository (type 1, size 0) with removeAfter false.
        val interstitialAd = pollOneAd<MaxInterstitialAd>(
            1,
            false,
            0
        )
        if (DebugConfig.enabled) Log.d(
            "CacheAdManager",
            "showInterstitialAd interstitialAdMark=$positionAdMark  interstitialAd=$interstitialAd"
        )
        // An ad that exists but is not ready is treated like no ad: it is not shown, and a preload
        // is started instead.
        if (interstitialAd != null && interstitialAd.isReady) {
            // The listener is attached before showAd so the display, failure and hide events of
            // this show reach it with the position mark and the callback.
            interstitialAd.setListener(InterstitialAdListener(
                positionAdMark,
                callback,
                this,
                interstitialAd
            ))
            interstitialAd.showAd()
            return true
        } else {
            //当前没有有效广告，进行预缓存并取消展示
            checkLoadAds(1)
            return false
        }
    }

    /**
     * 展示原生广告
     */
    fun showNativeView(
        container: ViewGroup,
        maxNativeAdView: MaxNativeAdView,
        positionAdMark: String,
        callback: AdFillCallback? = null
    ) {
        if (DebugConfig.enabled) Log.d(
            "CacheAdManager",
            "showNativeView $positionAdMark maxNativeAdView=$maxNativeAdView"
        )
        //展示原生广告
        val nativeAdContainer = MaxNativeAdContainer(container.context).apply {
            mMaxNativeAdView = maxNativeAdView
            // addView would throw if maxNativeAdView still had a parent; views obtained through
            // pollOneAd have already been detached.
            addView(maxNativeAdView)
        }
        container.apply {
            // Earlier content of the container, such as a previous ad, is removed so only the new
            // wrapper remains.
            removeAllViews()
            addView(nativeAdContainer)
        }
        AdsInit.getInstance().adCallback?.reportFailure("detail_ad_native_show", null, positionAdMark, null)
        AdsInit.getInstance().adLoader?.onAdEvent("native", positionAdMark)
        // Unlike interstitials, the callback hears onShown as soon as the view is attached, not on
        // an SDK display event.
        callback?.onShown(positionAdMark)
    }

    /**
     * 对外接口，展示全屏广告
     */
    fun launchFullAd(
        context: Context,
        positionAdMark: String,
        adType: Int,
        haveSkip: Boolean,
        callback: AdFillCallback?
    ): Boolean {
        // Dispatches on adType; types without a branch, including 3 and 20, return false without
        // loading anything.
        return when (adType) {
            // Full-screen native checks the size-300 native repository; if it is empty, false is
            // returned and no preload is started here.
            0 -> {
                if (DebugConfig.enabled) Log.d(
                    "CacheAdManager",
                    "launchFullNativeAdActivity $positionAdMark"
                )
                //检查预加载广告是否准备好
                if (!hasAdCache(0, 300)) {
                    if (DebugConfig.enabled) Log.d(
                        "CacheAdManager",
                        "launchFullNativeAdActivity not launch because cache empty"
                    )
                    false
                } else {
                    val intent = Intent(context, MaxFullNativeAdActivity::class.java)
                    intent.putExtra("EXTRA_SOURCE", positionAdMark)
                    intent.putExtra("EXTRA_CACHE", true)
                    // The callback cannot travel in an intent, so it is handed over through a
                    // static field on the activity class, where a later launch replaces it.
                    MaxFullNativeAdActivity.mineAdListener = callback
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    // onShown fires right after startActivity, before the activity has actually
                    // appeared.
                    callback?.onShown(positionAdMark)
                    true
                }
            }
            1 -> {
                // A false result from this pre-check skips the preload that showInterstitialAd
                // would start when no ad is ready.
                if (!hasAdCache(1, 0)) false else {
                    showInterstitialAd(positionAdMark, callback)
                }
            }
            2 -> {
                if (DebugConfig.enabled) Log.d("CacheAdManager", "launchFullBannerAdActivity $positionAdMark")
                if (!hasAdCache(2, 300)) {
                    if (DebugConfig.enabled) Log.d(
                        "CacheAdManager",
                        "launchFullBannerAdActivity not launch because cache empty"
                    )
                    false
                } else {
                    val intent = Intent(context, MaxFullBannerAdActivity::class.java)
                    intent.putExtra("EXTRA_SOURCE", positionAdMark)
                    // Only the banner branch passes haveSkip on; the native branch ignores it.
                    intent.putExtra("EXTRA_HAVE_SKIP", haveSkip)
                    intent.putExtra("EXTRA_CACHE", true)
                    MaxFullBannerAdActivity.mineAdListener = callback
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    callback?.onShown(positionAdMark)
                    true
                }
            }
            10 -> {
                // Type 10 is handed to AdMobAdCacheManager, which checks its own cache and shows
                // the splash ad.
                if (!AdMobAdCacheManager.getInstance()
                        .hasAdCache(10)
                ) {
                    false
                } else {
                    AdMobAdCacheManager.getInstance()
                        .showSplashAd(positionAdMark, callback)
                }
            }
            else -> false
        }
    }

    /**
     * Bound to a single interstitial show; it keeps the ad so it can destroy it once the show ends
     * or fails.
     */
    class InterstitialAdListener(
        private val positionAdMark: String,
        private val callback: AdFillCallback?,
        private val manager: MaxAdCacheManager,
        private val ad: MaxInterstitialAd
    ) :
        AdListenerAdapter() {
        override fun onAdDisplayed(maxAd: MaxAd?) {
            if (DebugConfig.enabled) Log.d(
                "CacheAdManager",
                "showInterstitialAd onAdDisplayed interstitialAdMark=${positionAdMark}"
            )
            AdsInit.getInstance().adCallback?.reportFailure(
                "detail_ad_interstitial_ad_show",
                "",
                positionAdMark,
                ""
            )
            AdsInit.getInstance().adLoader?.onAdEvent("interstitial", positionAdMark)
            callback?.onShown(positionAdMark)
            // With maxInterstitialAdCacheWhenShowing set, the refill starts as soon as the ad is
            // displayed; otherwise onAdHidden starts it, so a successful show triggers exactly one
            // of the two.
            if (AdsInit.getInstance().adCacheSizeConfig.maxInterstitialAdCacheWhenShowing) {
                //展示后进行预加载
                manager.checkLoadAds(1)
            }
        }

        override fun onAdDisplayFailed(maxAd: MaxAd?, e: MaxError?) {
            if (DebugConfig.enabled) Log.d(
                "CacheAdManager",
                "showInterstitialAd onAdDisplayFailed interstitialAdMark=${positionAdMark}"
            )
            AdsInit.getInstance().adCallback?.reportFailure(
                "detail_ad_interstitial_ad_fail", e?.message, "", e?.code.toString()
            )
            callback?.onShowError(positionAdMark, e?.message ?: "")
            //展示失败后进行预加载
            manager.checkLoadAds(1)
            ad.destroy()
        }

        /**
         * Only logs the readiness; this event changes no state.
         */
        override fun onAdLoaded(maxAd: MaxAd?) {
            if (DebugConfig.enabled)
                Log.d(
                    "CacheAdManager",
                    buildString {
                        append("showInterstitialAd")
                        append(" onAdLoaded")
                        append(" interstitialAdMark=")
                        append(positionAdMark)
                        append(" interstitialAd=")
                        append(ad.isReady)
                    })
        }

        override fun onAdHidden(maxAd: MaxAd?) {
            if (DebugConfig.enabled)
                Log.d(
                    "CacheAdManager",
                    buildString {
                        append("showInterstitialAd")
                        append(" onAdHidden")
                        append(" interstitialAdMark=")
                        append(positionAdMark)
                        append(" interstitialAd=")
                        append(ad.isReady)
                    })
            // The callback hears onDismissed before the refill starts and before the ad is
            // destroyed.
            callback?.onDismissed(positionAdMark)
            if (AdsInit.getInstance().adCacheSizeConfig.maxInterstitialAdCacheWhenShowing.not()) {
                //关闭后进行预加载
                manager.checkLoadAds(1)
            }
            ad.destroy()
        }
    }

}
