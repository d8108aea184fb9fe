/*
 * Serves as the completion callback of a direct banner load. When the load reports success and the
 * optional cancel check allows it, one banner of the given size type is polled from the manager
 * and bound into the container with the given layout class. A successful fill is reported to
 * AdsInit and passed to the listener, and then a preload of the same banner size is started on the
 * main thread. If the load failed, the check vetoes or no banner is cached, nothing happens and
 * the listener is not called.
 */
package com.zalsafen.ad.cache

import android.util.Log
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.view.AbstractBannerAdViewLayout
import ads.cache.AdFillCallback
import app.settings.DebugConfig
import app.lib.ads.base.util.ext.bindBannerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 直接加载Banner广告后的回调，取出缓存广告填充进ViewGroup
 * @param cancelCheck 加载时检查是否该展示，如果取消则不展示
 */
class MaxAdCacheManagerFillBannerAdDirectClosure(
    private val cancelCheck: (() -> Boolean)?,
    private val manager: MaxAdCacheManager,
    private val sizeType: Int,
    private val container: ViewGroup,
    private val bannerAdViewClazz: Class<out AbstractBannerAdViewLayout>,
    private val positionAdMark: String,
    private val listener: AdFillCallback?
) : (Boolean) -> Unit {
    override fun invoke(allowedAction: Boolean) {
        // A null cancelCheck counts as allowed, and only an explicit false blocks, so a check that
        // returns true or is absent lets the fill proceed.
        if (allowedAction && cancelCheck?.invoke() != false) {
            // Type 2 reaches the banner group for both the poll and the refill, and removeAfter
            // false is passed through to the repository.
            manager.pollOneAd<MaxAdView>(2, false, sizeType)
                ?.let { bannerAd ->
                    container.bindBannerView(bannerAdViewClazz, bannerAd)
                    if (DebugConfig.enabled) Log.i(
                        "CacheAdManager",
                        "fillBannerAdDirect onAdShow $positionAdMark"
                    )
                    AdsInit.getInstance().adCallback?.reportFailure(
                        "detail_ad_banner_ad_show",
                        "",
                        positionAdMark,
                        ""
                    )
                    AdsInit.getInstance().adLoader?.onAdEvent("banner", positionAdMark)
                    listener?.onShown(positionAdMark)
                    //执行预加载
                    GlobalScope.launch(Dispatchers.Main) {
                        manager.checkLoadAds(2, sizeType)
                    }
                }
        }
    }
}
