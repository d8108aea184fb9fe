package com.zalsafen.filebin.ad

import adsdk.callback.AdFillCallback
import adsdk.callback.RewardAdListener
import adsdk.debug.DebugConfig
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
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.cache.AdMobAdCacheManager
import com.zalsafen.ad.cache.AdPriorityHelper
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.ad.cache.MaxAdCacheManagerFillBannerAdDirectClosure
import com.zalsafen.ad.cache.MaxAdCacheManagerFillNativeBannerAdDirectClosure
import com.zalsafen.ad.view.max.MaxNativeAdContainer
import com.zalsafen.filebin.R
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.dialog.DialogHelperShowUnlockDialogClosure1x1
import com.zalsafen.filebin.dialog.DialogHelperShowUnlockDialogClosure1x2
import common.util.FileUtils
import filebinapp.ad.limit.AdShowLimiter
import filebinapp.tools.Logger
import kotlinx.coroutines.suspendCancellableCoroutine

object FileBinAdManager {

    @JvmField
    val TAG = javaClass.simpleName
    /**
     * 填充 banner 广告
     */
    fun fillUnifiedBannerAd(lifecycle: Lifecycle,
                            container: ViewGroup,
                            positionKey: String,
                            fillCallback: AdFillCallback?,
                            pageMark: String = "") {

        val callbackWrapper = FileBinAdManagerFillUnifiedBannerAdClosure(lifecycle)

        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)
        val logPosition = "fillUnifiedBannerAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)
        positionBean ?: return

        if (!AdShowLimiter.canShowAd(positionBean)) {
            return
        }

        val positionAdMark = FileUtils.buildAdMark(positionKey, pageMark)

        val adType = positionBean.adType
        val sizeType = positionBean.adSizeType
        val bannerClazz = positionBean.bannerAdViewClazz
        val nativeClazz = positionBean.nativeAdViewClazz
        val isDirect = positionBean.canDirectLoad
        
        val manager = MaxAdCacheManager.getInstance()

        val s1 = "fillUnifiedBannerAd $positionAdMark before adType=${FileUtils.adTypeName(adType)} ${FileUtils.sizeTypeName(sizeType)} isDirectLoad=${isDirect}"
        if (DebugConfig.isDebug) Log.d("CacheAdManager", s1)

        when (adType) {
            2, 3 -> {
                var cacheAdType = adType
                var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                if (adView != null) {
                    manager.fillBannerAdCache(container, adView, positionAdMark, bannerClazz)
                    manager.checkLoadAds(cacheAdType, sizeType)
                } else {
                    // stand by
                    cacheAdType = 0
                    val nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                    if (nativeAdView != null) {
                        manager.showNativeView(container, nativeAdView, positionAdMark, null)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        manager.checkLoadAds(2, sizeType)
                    } else {
                        if (isDirect) {
                            val s = "fillBannerAdDirect $positionAdMark"
                            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
                            manager.loadAdsDirect(2, sizeType, MaxAdCacheManagerFillBannerAdDirectClosure(callbackWrapper, manager, sizeType, container, bannerClazz, positionAdMark, null))
                        }
                    }
                }
            }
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
                        manager.checkLoadAds(0, sizeType)
                    } else {
                        if (isDirect) {
                            val s = "fillNativeBannerAdDirect $positionAdMark ${FileUtils.sizeTypeName(sizeType)}"
                            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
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
        if (!AdShowLimiter.canShowAd(positionBean)) {
            return false
        }

        val positionAdMark = FileUtils.buildAdMark(positionKey, pageMark)

        val manager = MaxAdCacheManager.getInstance()
        return manager.showInterstitialAd(positionAdMark, fillCallback)

    }

    /**
     * 显示全屏广告
     */
    fun showUnifiedFullAd(context: Context, positionKey: String, fillCallback: AdFillCallback?, pageMark: String = ""): Boolean {
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)

        val logPosition = "showUnifiedFullAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)

        positionBean ?: return false

        if (!AdShowLimiter.canShowAd(positionBean)) {
            return false
        }

        val positionAdMark = FileUtils.buildAdMark(positionKey, pageMark)

        val adType = positionBean.adType
        val manager = MaxAdCacheManager.getInstance()

        val s1 = "showUnifiedFullAd $positionAdMark, InterstitialSize=${manager.interstitialAdCache.getSize(0)}, " +
                "nativeSize=${manager.nativeAdCache.getSize(300)}, " +
                "bannerSize=${manager.bannerAdCache.getSize(300)}"
        if (DebugConfig.isDebug) Log.d("CacheAdManager", s1)

        var ret = false
        val typeList = ArrayList<Int>()
        typeList.add(adType)
        for (type in AdPriorityHelper.priorityList.value){
            if (type == adType) {
                continue
            }
            typeList.add(type)
        }
        for (type in typeList) {
            val r = manager.launchFullAd(context, positionAdMark, type, false, null)
            if (r) {
                ret = true
                break
            }
        }
        if (ret) {
            // 已成功展示了广告，则记录展示的时间(按照广告位计算)
            AdShowLimiter.lastShowTimeMap[positionBean.position] = System.currentTimeMillis()
        }
        return ret
    }



    /**
     * 检查更新广告缓存
     */
    fun checkLoadAds(adType: Int, sizeType: Int) {
        if (!AdShowLimiter.isAdEnabled()) {
            return
        }
        if (adType == 10) {
            val manager = AdMobAdCacheManager.getInstance()
            val s = "checkLoadAds adType=${FileUtils.adTypeName(10)} sizeType=${FileUtils.sizeTypeName(0)}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
            manager.getCacheGroup(10)?.getSizeCache(0)?.load()
        } else {
            MaxAdCacheManager.getInstance().checkLoadAds(adType, sizeType)
        }
    }

    /**
     * 检查更新广告缓存
     */
    fun checkLoadAdsForPosition(positionKey: String) {
        if (!AdShowLimiter.isPositionEnabled(positionKey)) {
            return
        }

        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey) ?: return

        val adType = positionBean.adType
        val sizeType = positionBean.adSizeType
        if (adType == 10) {
            val manager = AdMobAdCacheManager.getInstance()
            val s = "checkLoadAds adType=${FileUtils.adTypeName(10)} sizeType=${FileUtils.sizeTypeName(0)}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
            manager.getCacheGroup(10)?.getSizeCache(0)?.load()
        } else {
            MaxAdCacheManager.getInstance().checkLoadAds(adType, sizeType)
        }
    }

    /**
     * 直接触发一次广告加载
     */
    fun directLoadAds(adType: Int, sizeType: Int, callback: (result: Boolean) -> Unit) {
        if (adType == 10) {
            val manager = AdMobAdCacheManager.getInstance()
            val s = "directLoadAds adType=${FileUtils.adTypeName(adType)} sizeType=${FileUtils.sizeTypeName(sizeType)}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
            val group = manager.getCacheGroup(adType)
            if (group != null) {
                group.getSizeCache(sizeType).loadWithCallback(callback)
            } else {
                callback.invoke(false)
            }
        } else {
            MaxAdCacheManager.getInstance().loadAdsDirect(adType, sizeType, callback)
        }
    }

    fun displayRecyclerViewAdItem(mNativeAdvertCacheMap: MutableMap<String, View>, adLayout: ViewGroup, adPosition: String, callback: ((flag: Boolean) -> Unit)?) {
        val nativeAdView = mNativeAdvertCacheMap[adPosition]
        if (nativeAdView == null) {
            val s = "displayRecyclerViewAdItem nativeAdView is null adPosition=$adPosition"
            Logger.log(TAG, s, false)
            adLayout.removeAllViews()
            callback?.invoke(false)
        } else {
            var childView = adLayout.getChildAt(0)
            val s1 = "displayRecyclerViewAdItem1 aditem adPosition=$adPosition item.nativeAdView=${nativeAdView},childView=${childView} adLayout=${adLayout}"
            Logger.log(TAG, s1, false)
            if (childView == nativeAdView) {
                callback?.invoke(true)
            } else {
                adLayout.removeAllViews()
                FileUtils.detachFromParent(nativeAdView)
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
        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)

        val logPosition = "pollUnifiedBannerAdViewNotAutoDestroy positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)

        positionBean ?: return null

        if (!AdShowLimiter.canShowAd(positionBean)) {
            return null
        }

        val positionAdMark = positionKey

        val adType = positionBean.adType
        val sizeType = positionBean.adSizeType
        val bannerClazz = positionBean.bannerAdViewClazz
        val nativeClazz = positionBean.nativeAdViewClazz

        val manager = MaxAdCacheManager.getInstance()

        val s1 = "pollUnifiedBannerAdViewNotAutoDestroy  positionAdMark=$positionAdMark adType=${FileUtils.adTypeName(adType)} sizeType=${FileUtils.sizeTypeName(sizeType)}"
        if (DebugConfig.isDebug) Log.d("CacheAdManager", s1)

        var retView: View? = null
        when (adType) {
            2 -> {
                var cacheAdType = 2
                var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                if (adView != null) {
                    retView = FileUtils.wrapBannerView(context, bannerClazz, adView)
                    manager.checkLoadAds(cacheAdType, sizeType)

                    if(retView != null){
                        AdsInit.getInstance().tracker?.track(
                                "detail_ad_banner_ad_show",
                                null,
                                positionKey,
                                null
                        )
                        AdsInit.getInstance().listener?.onShow("banner", positionKey)
                    }
                } else {
                    // stand by
                    cacheAdType = 0
                    val nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                    if (nativeAdView != null) {
                        retView = MaxNativeAdContainer.wrap(context, nativeAdView)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        manager.checkLoadAds(2, sizeType)

                        AdsInit.getInstance().tracker?.track(
                                "detail_ad_native_show",
                                null,
                                positionKey,
                                null
                        )
                        AdsInit.getInstance().listener?.onShow("native", positionKey)

                    }
                }
            }
            0 -> {
                var cacheAdType = 0
                var nativeAdView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxNativeAdView?
                if (nativeAdView != null) {
                    retView = MaxNativeAdContainer.wrap(context, nativeAdView)
                    manager.checkLoadAds(cacheAdType, sizeType)

                    AdsInit.getInstance().tracker?.track(
                            "detail_ad_native_show",
                            null,
                            positionKey,
                            null)
                    AdsInit.getInstance().listener?.onShow("native", positionKey)
                } else {
                    cacheAdType = 2
                    var adView = manager.pollOneAd(cacheAdType, false, sizeType) as MaxAdView?
                    if (adView != null) {
                        retView = FileUtils.wrapBannerView(context, bannerClazz, adView)
                        manager.checkLoadAds(cacheAdType, sizeType)
                        manager.checkLoadAds(0, sizeType)

                        if(retView != null){
                            AdsInit.getInstance().tracker?.track(
                                    "detail_ad_banner_ad_show",
                                    null,
                                    positionKey,
                                    null)
                            AdsInit.getInstance().listener?.onShow("banner", positionKey)
                        }
                    }
                }
            }
        }
        return retView
    }

    /**
     * 展示激励广告
     */
    fun showRewardAd(positionKey: String, rewardBack: (() -> Unit)?): Boolean {
        val callbackWrapper = RewardAdCallback(rewardBack)

        val positionBean = AdDisplayConfigManager.getInstance().getPosition(positionKey)
        
        val logPosition = "showRewardAd positionKey=$positionKey $positionBean"
        if (DebugConfig.isDebug) Log.d(TAG, logPosition)
        
        positionBean ?: return false

        if (!AdShowLimiter.canShowAd(positionBean)) {
            return false
        }

        val adMark = FileUtils.buildAdMark(positionKey, "")
        
        val adType = 20
        val sizeType = 0

        val manager = MaxAdCacheManager.getInstance()

        var ret = false
        val rewardAd = AdsInit.getInstance().rewardHolder.rewardAd
        if (rewardAd != null) {
            val rewardedAd = manager.pollOneAd(adType, false, sizeType) as MaxRewardedAd?
            val s2 = "showRewardAd adMark=$adMark rewardedAd=$rewardedAd rewardedAd=${rewardedAd?.hashCode() ?: 0}"
            if (DebugConfig.isDebug) Log.d("CacheAdManager", s2)
            if (rewardedAd != null && rewardedAd.isReady) {
                ret = true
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
        var ret = showRewardAd("deep_scan_recover_reward", rewardBack)
        if (!ret) {
            ret = showInterstitialAd("deep_scan_recover_reward", DeepScanFillCallback(rewardBack))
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
        var ret = showRewardAd("recycle_recover_reward", rewardBack)
        if (!ret) {
            ret = showInterstitialAd("recycle_recover_reward", RecycleFillCallback(rewardBack))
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
    fun showUnlockRewardDialog(context: Context, maxVideoCount: Int, lastUnlockTime: Long, onRewardFinish: () -> Unit) {
        val unlockCallback = FileBinAdManagerShowUnlockRewardDialogClosure(maxVideoCount, lastUnlockTime, onRewardFinish)

        val dialog = MaterialDialog(context).apply {
            cancelable(true)
            lifecycleOwner(context as LifecycleOwner)
            title(text = context.getString(R.string.watch_reward_video_unlock))

            negativeButton(text = context.getString(R.string.cancel), click = DialogHelperShowUnlockDialogClosure1x1(this, null))
            positiveButton(text = context.getString(R.string.apply), click = DialogHelperShowUnlockDialogClosure1x2(unlockCallback, this))
        }
        // 设置按钮文字的颜色，保存的颜色不是完全不透明时使用主题色
        val positiveDefaultColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val positiveColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("color", positiveDefaultColor)
        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(if (positiveColor == 0 || Color.alpha(positiveColor) == 255) positiveColor else positiveDefaultColor)
        val negativeDefaultColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val negativeColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("color", negativeDefaultColor)
        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(if (negativeColor == 0 || Color.alpha(negativeColor) == 255) negativeColor else negativeDefaultColor)
        dialog.show()

        val tracker = AnalyticsManager.getTracker()
        tracker.logEvent("filebin_deepscan_unlockalert", "show")
    }

    /**
     * 有缓存时直接返回 true，否则挂起直到直接加载的结果返回
     */
    suspend fun suspendLoadAd(adType: Int, sizeType: Int) =
            if (AdShowLimiter.isAdEnabled()) {
                if (if (adType == 10) {
                    AdMobAdCacheManager.getInstance().hasAdCache(10)
                } else {
                    MaxAdCacheManager.getInstance().hasAdCache(adType, sizeType)
                }) true else {
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        val success = FileBinAdManagerSuspendLoadAdSuccessClosure1x1(continuation)
                        if (adType == 10) {
                            val manager = AdMobAdCacheManager.getInstance()
                            val s = "directLoadAds adType=${FileUtils.adTypeName(adType)} sizeType=${FileUtils.sizeTypeName(sizeType)}"
                            if (DebugConfig.isDebug) Log.d("CacheAdManager", s)
                            val group = manager.getCacheGroup(adType)
                            if (group != null) {
                                group.getSizeCache(sizeType).loadWithCallback(success)
                            } else {
                                success.invoke(false)
                            }
                        } else {
                            MaxAdCacheManager.getInstance().loadAdsDirect(adType, sizeType, success)
                        }
                    }
                }
            } else {
                false
            }
}
