package app.ads.manager

import android.util.Log
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import app.common.revenue.handleAppLovinRevenue
import app.ads.cache.CacheSize
import app.ads.BaseAdManager
import app.ads.util.DebugConfig

private const val TAG = "MaxNativeAdManager"

class NativeAdManager(
    adUnitId: String, adLayoutId: Int,
    adCacheSize: Pair<Int, Int>
) : BaseAdManager<MaxNativeAdView>(adUnitId, CacheSize(adCacheSize.first, adCacheSize.second)) {

    var isLoading = false
    var adLayoutId = adLayoutId
    var adLabel = ""
    var loadingCount = 0

    fun onLoadFinished(isUpdateLoading: Boolean) {
        if (!isUpdateLoading) return
        listeners.clear()

        loadingCount--
        if (loadingCount <= 0) {
            isLoading = false
        }
    }

    override fun directLoadAd(onLoadFinish: ((isSuccess: Boolean) -> Unit)?) {
        if (DebugConfig.DEBUG_MODE) {
            Log.d(TAG, "NativeAd $adLabel directLoadAd")
        }
        val count = cache.getLoadingAdCount(false)
        if (isLoading) {
            if (onLoadFinish != null) {
                listeners.add(onLoadFinish)
            }
            return
        }

        if (count <= 0) {
            onLoadFinish?.invoke(true)
        } else {
            if (onLoadFinish != null) {
                if (!listeners.contains(onLoadFinish)) {
                    listeners.add(onLoadFinish)
                }
            }

            checkLoadAds()
        }
    }

    override fun checkLoadAds() {
        val loadingAdCount = cache.getLoadingAdCount(false)
        if (DebugConfig.DEBUG_MODE) {
            Log.d(
                TAG,
                "NativeAd $adLabel checkLoadAds isConnected=false loadingAdCount=$loadingAdCount"
            )
        }
        if (!isLoading && loadingAdCount != 0) {
            loadingCount = loadingAdCount
            isLoading = true
            // one load request for every ad the cache is missing
            for (index in 1..loadingAdCount) {
                val topActivity = AdsInit.getInstance().currentActivityProvider.getFrontActivity()
                if (DebugConfig.DEBUG_MODE) {
                    Log.d(TAG, "NativeAd $adLabel loadAd start topActivity=$topActivity")
                }
                if (topActivity == null) {
                    listeners.forEach{
                        it.invoke(false)
                    }
                    onLoadFinished(true)
                } else {
                    val adLoader = MaxNativeAdLoader(adUnitId, topActivity)
                    adLoader.setRevenueListener { revenue ->
                        handleAppLovinRevenue("native", revenue)
                    }
                    adLoader.setNativeAdListener(NativeAdListener(this, isAppOpen = false, true))

                    val binder =
                        MaxNativeAdViewBinder.Builder(adLayoutId)
                            .setTitleTextViewId(R.id.ad_headline)
                            .setBodyTextViewId(R.id.ad_secondary)
                            .setIconImageViewId(R.id.ad_app_icon)
                            .setMediaContentViewGroupId(R.id.ad_image)
                            .setOptionsContentViewGroupId(R.id.options_view)
                            .setCallToActionButtonId(R.id.ad_call_to_action)
                            .build()

                    adLoader.loadAd(MaxNativeAdView(binder, topActivity))
                }
            }

        } else {
            if (DebugConfig.DEBUG_MODE) {
                Log.w(
                    TAG,
                    "NativeAd $adLabel checkLoadAds don't need load isLoading=$isLoading loadingCount=$loadingAdCount"
                )
            }
        }
    }
}
