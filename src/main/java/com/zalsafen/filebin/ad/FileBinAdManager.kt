/*
 * Routes every ad request from the screens through a per-position config lookup and the
 * RemoteConfig2 gate, then on to the MAX or AdMob cache managers. Most entry points share one
 * path: look up the position bean by key, return early with false, null or nothing if it is
 * missing or gated, build an ad mark, poll a cached ad of the configured type (falling back to the
 * other type), and ask the cache to refill what was used. init must run at app start before
 * anything else, because it fills the AdsInit host fields and starts the SDK whose completion
 * triggers preloading. The reward flows try a rewarded ad first, then an interstitial, and log
 * which one showed.
 */
package com.zalsafen.filebin.ad

import ads.cache.AdFillCallback
import ads.cache.RewardAdListener
import app.ad.gate.RemoteConfig2
import app.lib.ads.base.util.ext.adTypeName
import app.lib.ads.base.util.ext.buildAdMark
import app.lib.ads.base.util.ext.removeFromParent
import app.lib.ads.base.util.ext.sizeTypeName
import app.lib.ads.base.util.ext.wrapBannerView
import app.settings.DebugConfig
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import ads.lifecycle.CoverAdLifecycleCallbacks
import app.config.AdConfigImpl
import app.market.event.AnalyticsLogger
import app.market.event.MarketEventHelper
import app.market.event.ResourceProvider
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.cache.AdMobAdCacheManager
import com.zalsafen.ad.cache.AdPriorityHelper
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.ad.cache.MaxAdCacheManagerFillBannerAdDirectClosure
import com.zalsafen.ad.cache.MaxAdCacheManagerFillNativeBannerAdDirectClosure
import com.zalsafen.ad.view.max.MaxNativeAdContainer
import com.zalsafen.filebin.R
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.dialog.UnlockDialogDismissCallback
import com.zalsafen.filebin.dialog.UnlockDialogUnlockCallback
import app.util2.Logger2 as Logger
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no ad state of its own; every cache and flag lives in the managers and RemoteConfig2, so
 * all methods here can be called from any screen without setup beyond init.
 */
object FileBinAdManager {

    /**
     * JvmField exposes this as a plain static field to Java callers; it tags both the debug Log
     * lines and the Logger calls below.
     */
    @JvmField
    val TAG = javaClass.simpleName

    /**
     * 应用启动时调用：接入广告层的宿主实现（事件上报、资源、缓存数量），注册遮罩页回调，
     * 启动 MAX SDK，SDK 就绪后预加载广告
     */
    fun init(application: Application) {
        AnalyticsManager.getInstance().init(application)
        // These fields are set before the SDK starts, so the completion callback can read them.
        // pollUnifiedBannerAdView later reads adCallback and adLoader from the same instance.
        AdsInit.getInstance().apply {
            context = application
            adCallback = AnalyticsLogger()
            adLoader = MarketEventHelper()
            adCacheSizeConfig = AdConfigImpl().cacheSizeConfig
            appDataProvider = ResourceProvider(application)
        }
        // Registered once on the Application, so the callbacks see every activity the app opens
        // from then on.
        application.registerActivityLifecycleCallbacks(CoverAdLifecycleCallbacks())
        // initializeSdk completes asynchronously, so preloading in onMaxInitialized only starts
        // once the SDK has delivered its configuration, not when init returns.
        AppLovinSdk.getInstance(application).initializeSdk { configuration ->
            AdsInit.onMaxInitialized(AdInitializationInitAdCompleteClosure, configuration)
        }
    }
    /**
     * 填充 banner 广告
     */
    fun fillUnifiedBannerAd(lifecycle: Lifecycle,
                            container: ViewGroup,
                            positionKey: String,
                            fillCallback: AdFillCallback? = null,
                            pageMark: String = "") {

        // Bound to the caller's lifecycle and handed only to the direct-load closures, which
        // finish after this method has returned.
        val callbackWrapper = FileBinAdManagerFillUnifiedBannerAdClosure(lifecycle)

        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)
        val logPosition = "fillUnifiedBannerAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)
        // A position key without config fills nothing. The debug line above still logs the key
        // with a null bean, which helps find typos in keys.
        positionBean ?: return

        if (!RemoteConfig2.canShowAd(positionBean)) {
            return
        }

        // The mark combines the position key and the optional page mark and travels with the
        // displayed ad, so one position shown on several pages can be told apart.
        val positionAdMark = buildAdMark(positionKey, pageMark)

        val adType = positionBean.adType
        val sizeType = positionBean.adSizeType
        val bannerClazz = positionBean.bannerAdViewClazz
        val nativeClazz = positionBean.nativeAdViewClazz
        // Decides whether an empty cache starts a live load. When it is false and both caches are
        // empty, the container is left as it was.
        val isDirect = positionBean.canDirectLoad
        
        val manager = MaxAdCacheManager.getInstance()

        val s1 = "fillUnifiedBannerAd $positionAdMark before adType=${adType.adTypeName()} ${sizeType.sizeTypeName()} isDirectLoad=${isDirect}"
        if (DebugConfig.isDebug) Log.d("CacheAdManager", s1)

        // Types 2 and 3 prefer a banner from the cache and fall back to native, while type 0 does
        // the reverse. Any other type fills nothing.
        when (adType) {
            2, 3 -> {
                var cacheAdType = adType
                // For adType 3 this polls the type 3 cache, but the fallback refill and the direct
                // load below both use type 2.
                var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                if (adView != null) {
                    manager.fillBannerAdCache(container, adView, positionAdMark, bannerClazz)
                    // The cache has just given up one ad, so a refill is requested for the same
                    // type and size.
                    manager.checkLoadAds(cacheAdType, sizeType)
                } else {
                    // stand by
                    cacheAdType = 0
                    // Fallback: a native ad of the same size stands in for the missing banner.
                    val nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                    if (nativeAdView != null) {
                        manager.showNativeView(container, nativeAdView, positionAdMark, null)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        // Type 2 is refilled too, because its cache was found empty a moment ago.
                        manager.checkLoadAds(2, sizeType)
                    } else {
                        if (isDirect) {
                            val s = "fillBannerAdDirect $positionAdMark"
                            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
                            // The closure gets the container, view class and mark so it can fill
                            // the container when the type 2 load finishes. If the container's
                            // lifecycle has ended by then, the wrapper bound to it is the only
                            // link.
                            manager.loadAdsDirect(2, sizeType, MaxAdCacheManagerFillBannerAdDirectClosure(callbackWrapper, manager, sizeType, container, bannerClazz, positionAdMark, null))
                        }
                    }
                }
            }
            // Mirror of the branch above: native first, banner (type 2) as fallback, direct native
            // load last.
            0 -> {
                var cacheAdType = 0
                var nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                if (nativeAdView != null) {
                    manager.showNativeView(container, nativeAdView, positionAdMark, null)
                    manager.checkLoadAds(cacheAdType, sizeType)
                } else {
                    cacheAdType = 2
                    var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                    if (adView != null) {
                        manager.fillBannerAdCache(container, adView, positionAdMark, bannerClazz)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        // Both caches are topped up here: type 2 because an ad was taken from it,
                        // type 0 because it was empty.
                        manager.checkLoadAds(0, sizeType)
                    } else {
                        if (isDirect) {
                            val s = "fillNativeBannerAdDirect $positionAdMark ${sizeType.sizeTypeName()}"
                            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
                            // Unlike the banner direct path, no view class is passed; the closure
                            // builds the native view itself.
                            manager.loadAdsDirect(0, sizeType, MaxAdCacheManagerFillNativeBannerAdDirectClosure(callbackWrapper, manager, sizeType, positionAdMark, container, null))
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示 Interstitial 广告
     */
    fun showInterstitialAd(positionKey: String, fillCallback: AdFillCallback?, pageMark: String = ""): Boolean {
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)

        val logPosition = "showInterstitialAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)

        positionBean ?: return false
        if (!RemoteConfig2.canShowAd(positionBean)) {
            return false
        }

        val positionAdMark = buildAdMark(positionKey, pageMark)

        val manager = MaxAdCacheManager.getInstance()
        // The result is whatever the cache manager reports. No other ad type is tried, unlike
        // showUnifiedFullAd.
        return manager.showInterstitialAd(positionAdMark, fillCallback)

    }

    /**
     * 展示启动页全屏广告：按启动页的优先级（开屏、插屏、原生、banner）展示第一个有缓存的，可跳过
     */
    fun showSplashFullAd(activity: Activity, positionKey: String, fillCallback: AdFillCallback?): Boolean {
        // Unlike the other entry points, nothing is logged before the early return for a missing
        // position.
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey) ?: return false
        if (!RemoteConfig2.canShowAd(positionBean)) {
            return false
        }
        val manager = MaxAdCacheManager.getInstance()
        // any stops at the first type for which launchFullAd returns true, so at most one ad is
        // launched. The raw positionKey is passed, not a built ad mark, and the fourth argument is
        // true here, whereas showUnifiedFullAd passes false.
        return AdPriorityHelper.buildPriorityList(positionBean.adType).any { type ->
            manager.launchFullAd(activity, positionKey, type, true, fillCallback)
        }
    }

    // The names the screens call.
    fun loadBanner(lifecycle: Lifecycle, container: ViewGroup, positionKey: String) =
        fillUnifiedBannerAd(lifecycle, container, positionKey)

    /**
     * Goes through showUnifiedFullAd, so any full-screen type in the priority list can answer, not
     * only interstitials.
     */
    fun showInterstitial(context: Context, positionKey: String) = showUnifiedFullAd(context, positionKey)

    /**
     * Runs the recycle-bin flow, which falls back to an interstitial when no rewarded ad is ready.
     */
    fun showRewardedAd(rewardBack: () -> Unit) = showRecycleRecoverAd(rewardBack)

    /**
     * Uses the deep-scan key but only the rewarded path; there is no interstitial fallback and no
     * state event.
     */
    fun showRewardAd(rewardBack: () -> Unit) = showRewardAd("deep_scan_recover_reward", rewardBack)

    /**
     * 显示全屏广告
     */
    fun showUnifiedFullAd(context: Context, positionKey: String, fillCallback: AdFillCallback? = null, pageMark: String = ""): Boolean {
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)

        val logPosition = "showUnifiedFullAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)

        positionBean ?: return false

        if (!RemoteConfig2.canShowAd(positionBean)) {
            return false
        }

        val positionAdMark = buildAdMark(positionKey, pageMark)

        val adType = positionBean.adType
        val manager = MaxAdCacheManager.getInstance()

        // Logged only in debug builds; it shows how full each of the three MAX caches is when the
        // call is made.
        val s1 = "showUnifiedFullAd $positionAdMark, InterstitialSize=${manager.interstitialAdCache.describe(0)}, " +
                "nativeSize=${manager.nativeAdCache.describe(300)}, " +
                "bannerSize=${manager.bannerAdCache.describe(300)}"
        if (DebugConfig.isDebug) Log.d("CacheAdManager", s1)

        var ret = false
        // The configured type goes first, then the shared priority list with that type skipped so
        // it is not tried twice. Example: adType 1 with priority list [0, 1, 2] gives [1, 0, 2].
        val typeList = ArrayList<Int>()
        typeList.add(adType)
        for (type in AdPriorityHelper.priorityList.value){
            if (type == adType) {
                continue
            }
            typeList.add(type)
        }
        for (type in typeList) {
            // A null callback is passed, so the fillCallback argument of this method does not
            // reach the launched ad.
            val r = manager.launchFullAd(context, positionAdMark, type, false, null)
            if (r) {
                ret = true
                break
            }
        }
        // lastShownTimes is keyed by positionBean.position rather than by the key string, and it
        // is written only when a launch succeeded.
        if (ret) {
            // 已成功展示了广告，则记录展示的时间(按照广告位计算)
            RemoteConfig2.lastShownTimes[positionBean.position] = System.currentTimeMillis()
        }
        return ret
    }



    /**
     * 检查更新广告缓存
     */
    fun checkLoadAds(adType: Int, sizeType: Int) {
        // With the global switch off no cache is refilled, whatever the type.
        if (!RemoteConfig2.isAdSwitchOn) {
            return
        }
        // Type 10 goes to the AdMob manager and always uses repository 0, so sizeType is ignored
        // in this branch. The log prints size 0 for that reason.
        if (adType == 10) {
            val manager = AdMobAdCacheManager.getInstance()
            val s = "checkLoadAds adType=${10.adTypeName()} sizeType=${0.sizeTypeName()}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
            // The safe calls make a missing AdMob cache or repository a silent no-op.
            manager.getAdCache(10)?.getRepository(0)?.checkLoadAds()
        } else {
            MaxAdCacheManager.getInstance().checkLoadAds(adType, sizeType)
        }
    }

    /**
     * 检查更新广告缓存
     */
    fun checkLoadAdsForPosition(positionKey: String) {
        // Gated by key through canShowAdAt, before the position is looked up, unlike the other
        // methods, which pass the bean to canShowAd.
        if (!RemoteConfig2.canShowAdAt(positionKey)) {
            return
        }

        // Type and size come from the position config, so callers only need the key to warm the
        // right cache.
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey) ?: return

        val adType = positionBean.adType
        val sizeType = positionBean.adSizeType
        if (adType == 10) {
            val manager = AdMobAdCacheManager.getInstance()
            val s = "checkLoadAds adType=${10.adTypeName()} sizeType=${0.sizeTypeName()}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
            manager.getAdCache(10)?.getRepository(0)?.checkLoadAds()
        } else {
            MaxAdCacheManager.getInstance().checkLoadAds(adType, sizeType)
        }
    }

    /**
     * 直接触发一次广告加载
     */
    fun directLoadAds(adType: Int, sizeType: Int, callback: (result: Boolean) -> Unit) {
        // Unlike checkLoadAds, the AdMob branch here uses the caller's sizeType to pick the
        // repository, and it skips the global switch check.
        if (adType == 10) {
            val manager = AdMobAdCacheManager.getInstance()
            val s = "directLoadAds adType=${adType.adTypeName()} sizeType=${sizeType.sizeTypeName()}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
            val group = manager.getAdCache(adType)
            if (group != null) {
                group.getRepository(sizeType).loadAdDirect(callback)
            } else {
                // Without an AdMob cache group the callback still gets false at once, so a caller
                // waiting on it is not left hanging.
                callback.invoke(false)
            }
        } else {
            MaxAdCacheManager.getInstance().loadAdsDirect(adType, sizeType, callback)
        }
    }

    /**
     * Shows the cached view for adPosition inside a list item's layout. The map is owned by the
     * caller, and the same view can be moved between recycled items.
     */
    fun displayRecyclerViewAdItem(mNativeAdvertCacheMap: MutableMap<String, View>, adLayout: ViewGroup, adPosition: String, callback: ((flag: Boolean) -> Unit)?) {
        val nativeAdView = mNativeAdvertCacheMap[adPosition]
        if (nativeAdView == null) {
            val s = "displayRecyclerViewAdItem nativeAdView is null adPosition=$adPosition"
            Logger.log(TAG, s, false)
            // No view for this position: the layout is cleared so a recycled item does not keep a
            // previous ad, and the callback gets false.
            adLayout.removeAllViews()
            callback?.invoke(false)
        } else {
            var childView = adLayout.getChildAt(0)
            val s1 = "displayRecyclerViewAdItem1 aditem adPosition=$adPosition item.nativeAdView=${nativeAdView},childView=${childView} adLayout=${adLayout}"
            Logger.log(TAG, s1, false)
            // The view is already the first child, so the layout is left as it is and the callback
            // gets true.
            if (childView == nativeAdView) {
                callback?.invoke(true)
            } else {
                adLayout.removeAllViews()
                // Android throws if a view that still has a parent is added elsewhere, so the view
                // is detached from the item that held it before.
                nativeAdView.removeFromParent()
                adLayout.addView(nativeAdView)
                callback?.invoke(true)
            }
        }
    }

     /**
     * 检查当前是否存在广告缓存
     */
    fun isAdReady(adType: Int, sizeType: Int) = if (adType == 10) {
        AdMobAdCacheManager.getInstance().hasAdCache(10)
    } else {
        MaxAdCacheManager.getInstance().hasAdCache(adType, sizeType)
    }

    /**
     * 获取 banner 广告
     * @param context Context
     * @param positionKey 广告位置
     */
    fun pollUnifiedBannerAdView(context: Context, positionKey: String): View? {
        // Returns a view for the caller to place instead of filling a container; a null result
        // means nothing was shown.
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)

        val logPosition = "pollUnifiedBannerAdViewNotAutoDestroy positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)

        positionBean ?: return null

        if (!RemoteConfig2.canShowAd(positionBean)) {
            return null
        }

        // The raw key is used as the mark here; buildAdMark is not applied.
        val positionAdMark = positionKey

        val adType = positionBean.adType
        val sizeType = positionBean.adSizeType
        val bannerClazz = positionBean.bannerAdViewClazz
        val nativeClazz = positionBean.nativeAdViewClazz

        val manager = MaxAdCacheManager.getInstance()

        val s1 = "pollUnifiedBannerAdViewNotAutoDestroy  positionAdMark=$positionAdMark adType=${adType.adTypeName()} sizeType=${sizeType.sizeTypeName()}"
        if (DebugConfig.isDebug) Log.d("CacheAdManager", s1)

        var retView: View? = null
        // Only types 2 and 0 are handled here. Type 3, which fillUnifiedBannerAd accepts, yields
        // null.
        when (adType) {
            2 -> {
                var cacheAdType = 2
                var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                if (adView != null) {
                    // The banner has already been taken from the cache, so a refill is requested
                    // even if wrapping gave no view; show events are reported only when a view
                    // exists.
                    retView = wrapBannerView(context, bannerClazz, adView)
                    manager.checkLoadAds(cacheAdType, sizeType)

                    if(retView != null){
                        // Both host hooks are optional; if init did not set them, the event is
                        // skipped without error.
                        AdsInit.getInstance().adCallback?.reportFailure(
                                "detail_ad_banner_ad_show",
                                null,
                                positionKey,
                                null
                        )
                        AdsInit.getInstance().adLoader?.onAdShow("banner", positionKey)
                    }
                } else {
                    // stand by
                    cacheAdType = 0
                    val nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                    if (nativeAdView != null) {
                        // The native ad is wrapped in a container the caller can add straight to
                        // its layout.
                        retView = MaxNativeAdContainer.create(context, nativeAdView)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        // Type 2 is refilled as well, because its cache was found empty before the
                        // fallback.
                        manager.checkLoadAds(2, sizeType)

                        AdsInit.getInstance().adCallback?.reportFailure(
                                "detail_ad_native_show",
                                null,
                                positionKey,
                                null
                        )
                        AdsInit.getInstance().adLoader?.onAdShow("native", positionKey)

                    }
                }
            }
            0 -> {
                var cacheAdType = 0
                var nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                if (nativeAdView != null) {
                    // Same flow as the type 2 branch, with native first and banner as the
                    // fallback.
                    retView = MaxNativeAdContainer.create(context, nativeAdView)
                    manager.checkLoadAds(cacheAdType, sizeType)

                    AdsInit.getInstance().adCallback?.reportFailure(
                            "detail_ad_native_show",
                            null,
                            positionKey,
                            null)
                    AdsInit.getInstance().adLoader?.onAdShow("native", positionKey)
                } else {
                    cacheAdType = 2
                    var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                    if (adView != null) {
                        retView = wrapBannerView(context, bannerClazz, adView)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        manager.checkLoadAds(0, sizeType)

                        if(retView != null){
                            AdsInit.getInstance().adCallback?.reportFailure(
                                    "detail_ad_banner_ad_show",
                                    null,
                                    positionKey,
                                    null)
                            AdsInit.getInstance().adLoader?.onAdShow("banner", positionKey)
                        }
                    }
                }
            }
        }
        // Null when the position is missing or gated, or when both caches were empty.
        return retView
    }

    /**
     * 展示激励广告
     */
    fun showRewardAd(positionKey: String, rewardBack: (() -> Unit)?): Boolean {
        // Wraps the reward lambda, which may be null, into the callback type the listener expects.
        val callbackWrapper = RewardFillCallback(rewardBack)

        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)
        
        val logPosition = "showRewardAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)
        
        positionBean ?: return false

        if (!RemoteConfig2.canShowAd(positionBean)) {
            return false
        }

        // Rewarded ads take no page mark, so the mark depends only on the key.
        val adMark = buildAdMark(positionKey, "")
        
        // Rewarded ads always use type 20 and size 0, whatever type the position config names.
        val adType = 20
        val sizeType = 0

        val manager = MaxAdCacheManager.getInstance()

        var ret = false
        val rewardAd = manager.rewardAdCache
        // A missing rewarded cache returns false without asking for a refill.
        if (rewardAd != null) {
            val rewardedAd = manager.pollOneAd(adType, false, sizeType) as MaxRewardedAd?
            val s2 = "showRewardAd adMark=$adMark rewardedAd=$rewardedAd rewardedAd=${rewardedAd?.hashCode() ?: 0}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s2)
            // A polled ad may not be ready yet; in that case false is returned and a refill is
            // requested.
            if (rewardedAd != null && rewardedAd.isReady) {
                ret = true
                // The listener is set before showAd, so every event of this display goes to a
                // listener carrying this mark and the reward callback.
                rewardedAd.setListener(RewardAdListener(adMark, callbackWrapper, manager))
                rewardedAd.showAd()
            } else {
                ret = false
                manager.checkLoadAds(adType, sizeType)
            }
        }
        return ret
    }

    /**
     * 显示深度扫描恢复的激励
     */
    fun showDeepScanRecoverAd(rewardBack: () -> Unit): Boolean {
        // Rewarded first, interstitial as fallback, with one state event for each outcome.
        // Example: no rewarded ad but an interstitial shows, so "interstitial" is logged and true
        // returned; if both fail, "loading" is logged and false returned.
        var ret = showRewardAd("deep_scan_recover_reward", rewardBack)
        if (!ret) {
            ret = showInterstitialAd("deep_scan_recover_reward", DeepScanRecoverFillCallback(rewardBack))
            if (ret) {
                AnalyticsManager.getTracker().logEvent("ad_show_state_deep_scan_recovery", "interstitial")
            }
        } else {
            AnalyticsManager.getTracker().logEvent("ad_show_state_deep_scan_recovery", "reward")
        }
        if (!ret) {
            AnalyticsManager.getTracker().logEvent("ad_show_state_deep_scan_recovery", "loading")
        }
        return ret
    }

    /**
     * 回收站恢复的激励
     */
    fun showRecycleRecoverAd(rewardBack: () -> Unit): Boolean {
        // Same fallback chain as the deep-scan flow, with its own key and event name.
        var ret = showRewardAd("recycle_recover_reward", rewardBack)
        if (!ret) {
            ret = showInterstitialAd("recycle_recover_reward", RecycleRecoverFillCallback(rewardBack))
            if (ret) {
                AnalyticsManager.getTracker().logEvent("ad_show_state_recyclebin_recover", "interstitial")
            }
        } else {
            AnalyticsManager.getTracker().logEvent("ad_show_state_recyclebin_recover", "reward")
        }
        if (!ret) {
            AnalyticsManager.getTracker().logEvent("ad_show_state_recyclebin_recover", "loading")
        }
        return ret
    }

    /**
     * 展示解锁提示框
     *
     * @param context 上下文对象
     */
    fun showUnlockRewardDialog(context: Context, itemType: Int, modifyTimeStamp: Long, onRewardFinish: () -> Unit) {
        // Carries the item type and timestamp into the unlock flow, which runs when the positive
        // button is clicked.
        val unlockCallback = FileBinAdManagerShowUnlockRewardDialogClosure(itemType, modifyTimeStamp, onRewardFinish)

        val dialog = MaterialDialog(context).apply {
            cancelable(true)
            // The cast throws a ClassCastException unless the context is also a LifecycleOwner,
            // such as a ComponentActivity; the owner ties the dialog to that lifecycle.
            lifecycleOwner(context as LifecycleOwner)
            title(text = context.getString(R.string.watch_reward_video_unlock))

            negativeButton(text = context.getString(R.string.cancel), click = UnlockDialogDismissCallback(this, null))
            positiveButton(text = context.getString(R.string.apply), click = UnlockDialogUnlockCallback(unlockCallback, this))
        }
        // 设置按钮文字的颜色，保存的颜色不是完全不透明时使用主题色
        val positiveDefaultColor = ContextCompat.getColor(context, R.color.colorPrimary)
        // A saved color is used only if it is fully opaque. Example: 0x80FF0000 has alpha 128, so
        // colorPrimary is used instead.
        val positiveColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("color", positiveDefaultColor)
        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(if (Color.alpha(positiveColor) == 255) positiveColor else positiveDefaultColor)
        val negativeDefaultColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val negativeColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("color", negativeDefaultColor)
        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(if (Color.alpha(negativeColor) == 255) negativeColor else negativeDefaultColor)
        dialog.show()

        val tracker = AnalyticsManager.getTracker()
        // Logged after show() is called, so the event counts dialogs that were displayed.
        tracker.logEvent("filebin_deepscan_unlockalert", "show")
    }

    /**
     * 有缓存时直接返回 true，否则挂起直到直接加载的结果返回
     */
    suspend fun suspendLoadAd(adType: Int, sizeType: Int) =
            if (RemoteConfig2.isAdSwitchOn) {
                // Fast path: if a matching ad is cached, true is returned at once and nothing is
                // loaded.
                if (if (adType == 10) {
                    AdMobAdCacheManager.getInstance().hasAdCache(10)
                } else {
                    MaxAdCacheManager.getInstance().hasAdCache(adType, sizeType)
                }) true else {
                    // Suspends until the direct load reports its result; the closure resumes the
                    // continuation with that Boolean.
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        val success = FileBinAdManagerSuspendLoadAdSuccessClosure1x1(continuation)
                        if (adType == 10) {
                            val manager = AdMobAdCacheManager.getInstance()
                            val s = "directLoadAds adType=${adType.adTypeName()} sizeType=${sizeType.sizeTypeName()}"
                            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
                            val group = manager.getAdCache(adType)
                            if (group != null) {
                                group.getRepository(sizeType).loadAdDirect(success)
                            } else {
                                // A missing AdMob cache group resumes with false right away, so
                                // the coroutine does not stay suspended.
                                success.invoke(false)
                            }
                        } else {
                            MaxAdCacheManager.getInstance().loadAdsDirect(adType, sizeType, success)
                        }
                    }
                }
            } else {
                // With the global switch off the result is false and no load is started.
                false
            }
}
