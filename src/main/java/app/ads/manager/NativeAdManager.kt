/*
 * Keeps a cache of native ad views filled by starting one loader per free slot the cache reports.
 * loadAdDirect either answers at once, when no slot is free, or queues its callback in
 * pendingCallbacks and calls checkLoadAds. checkLoadAds opens a batch by setting isLoading and
 * loadingCount, then builds a loader and bound view per slot using the application context of the
 * current activity. onLoadFinished closes the batch one load at a time, and isLoading stays true
 * until loadingCount reaches zero, so requests arriving meanwhile are only queued.
 */
package app.ads.manager

import android.util.Log
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import app.revenue.ad.paid.event.util.handleAppLovinRevenue
import ads.cache.CacheSize
import ad.repository.BaseAdManager
import app.settings.DebugConfig

private const val TAG = "MaxNativeAdManager"

class NativeAdManager(
    adUnitId: String, adLayoutId: Int,
    adCacheSize: Pair<Int, Int>
) : BaseAdManager<MaxNativeAdView>(adUnitId, CacheSize(adCacheSize.first, adCacheSize.second)) {

    /**
     * True from the start of a batch in checkLoadAds until loadingCount drops to zero; while true,
     * loadAdDirect only queues callbacks.
     */
    var isLoading = false
    /**
     * Layout every new ad view is built from; changing it affects only loads started afterwards.
     */
    var adLayoutId = adLayoutId
    /**
     * Used only in debug log messages.
     */
    var adLabel = ""
    /**
     * Loads still outstanding in the current batch.
     */
    var loadingCount = 0

    /**
     * A false argument changes nothing. With true, the queued callbacks are cleared without being
     * invoked, so any callback still waiting at that point gets no answer.
     */
    fun onLoadFinished(isUpdateLoading: Boolean) {
        if (!isUpdateLoading) return
        pendingCallbacks.clear()

        // Using <= rather than == means an extra call cannot leave isLoading stuck; with two
        // loads, two calls take the count 2 to 1 to 0 and end the batch.
        loadingCount--
        if (loadingCount <= 0) {
            isLoading = false
        }
    }

    override fun loadAdDirect(onLoadFinish: ((isSuccess: Boolean) -> Unit)?) {
        if (DebugConfig.enabled) {
            Log.d(TAG, "NativeAd $adLabel directLoadAd")
        }
        val count = adCache.getAvailableSlots(false)
        // A batch is already running, so the callback waits for it instead of starting another.
        if (isLoading) {
            if (onLoadFinish != null) {
                pendingCallbacks.add(onLoadFinish)
            }
            return
        }

        // No free slot means the cache is already full, which counts as success.
        if (count <= 0) {
            onLoadFinish?.invoke(true)
        } else {
            if (onLoadFinish != null) {
                // Avoids queuing the same callback object twice.
                if (!pendingCallbacks.contains(onLoadFinish)) {
                    pendingCallbacks.add(onLoadFinish)
                }
            }

            checkLoadAds()
        }
    }

    override fun checkLoadAds() {
        val loadingAdCount = adCache.getAvailableSlots(false)
        if (DebugConfig.enabled) {
            Log.d(
                TAG,
                "NativeAd $adLabel checkLoadAds isConnected=false loadingAdCount=$loadingAdCount"
            )
        }
        // Starts a batch only when none is running and slots are free; for example, 2 free slots
        // give loadingCount 2 and two loaders.
        if (!isLoading && loadingAdCount != 0) {
            loadingCount = loadingAdCount
            isLoading = true
            // one load request for every ad the cache is missing
            for (index in 1..loadingAdCount) {
                // Read again on each pass, so loaders in one batch may use different activities.
                val topActivity = AdsInit.getInstance().appDataProvider.getActivity()
                if (DebugConfig.enabled) {
                    Log.d(TAG, "NativeAd $adLabel loadAd start topActivity=$topActivity")
                }
                // Without an activity, waiting callbacks get false and the slot is counted as
                // done. With 3 slots, the first pass answers and clears the queue, and the three
                // passes take loadingCount from 3 to 0.
                if (topActivity == null) {
                    pendingCallbacks.forEach{
                        it.invoke(false)
                    }
                    onLoadFinished(true)
                } else {
                    // Cached ads outlive the screen in front, so they hold the application, not the activity.
                    val adLoader = MaxNativeAdLoader(adUnitId, topActivity.applicationContext)
                    adLoader.setRevenueListener { revenue ->
                        handleAppLovinRevenue("native", revenue)
                    }
                    adLoader.setNativeAdListener(NativeAdListener(this, cacheOnLoad = false, true))

                    // Maps the layout's view ids to the title, body, icon, media, options and
                    // call-to-action fields of the ad.
                    val binder =
                        MaxNativeAdViewBinder.Builder(adLayoutId)
                            .setTitleTextViewId(R.id.ad_headline)
                            .setBodyTextViewId(R.id.ad_secondary)
                            .setIconImageViewId(R.id.ad_app_icon)
                            .setMediaContentViewGroupId(R.id.ad_image)
                            .setOptionsContentViewGroupId(R.id.options_view)
                            .setCallToActionButtonId(R.id.ad_call_to_action)
                            .build()

                    adLoader.loadAd(MaxNativeAdView(binder, topActivity.applicationContext))
                }
            }

        } else {
            if (DebugConfig.enabled) {
                Log.w(
                    TAG,
                    "NativeAd $adLabel checkLoadAds don't need load isLoading=$isLoading loadingCount=$loadingAdCount"
                )
            }
        }
    }
}
