/*
 * Completes a direct native load. On success, unless the cancel check returns false, one native
 * view of the size type is polled and handed to showNativeView, which clears the container, wraps
 * the view, reports the show and calls the listener. A native preload for the same size type is
 * then launched on the main thread. A failed load, a veto or an empty cache leaves the container
 * untouched.
 */
package com.zalsafen.ad.cache

import android.util.Log
import android.view.ViewGroup
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ads.cache.AdFillCallback
import app.settings.DebugConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 直接加载原生广告后的回调，取出缓存广告填充进ViewGroup，ViewGroup会被移除子项
 * @param cancelCheck 加载时检查是否该展示，如果取消则不展示
 */
class MaxAdCacheManagerFillNativeBannerAdDirectClosure(
    private val cancelCheck: (() -> Boolean)?,
    private val manager: MaxAdCacheManager,
    private val sizeType: Int,
    private val positionAdMark: String,
    private val container: ViewGroup,
    private val listener: AdFillCallback?
) : (Boolean) -> Unit {
    override fun invoke(allowedAction: Boolean) {
        // This is the same gate as in the banner closure: a null cancelCheck allows the fill, and
        // only false blocks it.
        if (allowedAction && cancelCheck?.invoke() != false) {
            manager.pollOneAd<MaxNativeAdView>(0, false, sizeType)
                ?.let { bannerNativeAd ->
                    if (DebugConfig.enabled) Log.i(
                        "CacheAdManager",
                        "fillNativeBannerAdDirect $positionAdMark onAdShow"
                    )
                    manager.showNativeView(container, bannerNativeAd, positionAdMark, listener)
                    //执行预加载
                    GlobalScope.launch(Dispatchers.Main) {
                        // The refill uses type 0 with the same sizeType, so the repository that
                        // was just drawn from is topped up.
                        manager.checkLoadAds(0, sizeType)
                    }
                }
        }
    }
}
