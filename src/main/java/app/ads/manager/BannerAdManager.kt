/*
 * Keeps a cache of banner or MREC ad views for one ad unit, sized per format from AdsInit's cache
 * config. loadAdDirect queues a caller's callback in pendingCallbacks. When no load is running and
 * the cache reports free slots, it calls checkLoadAds, which creates one MaxAdView per slot with a
 * BannerAdListener attached. Each listener reports its first result through pendingCallbacks and
 * finishLoad, which counts down loadingCount and clears loading once every started view has
 * finished, so a second batch cannot start while one is in flight.
 */
package app.ads.manager

import android.view.Gravity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.zalsafen.ad.AdsInit
import ad.repository.BaseAdManager
import ads.cache.CacheSize
import app.util2.Logger2 as Print
import app.revenue.ad.paid.event.util.handleAppLovinRevenue

private const val TAG = "MaxBannerAdManager"

internal class BannerAdManager(adUnitId: String, val format: MaxAdFormat) :
    BaseAdManager<MaxAdView>(adUnitId, getSize(format)) {

    var loading = false
    /**
     * Number of views still expected to call finishLoad(true) in the current batch; it is set to
     * the slot count when a batch starts.
     */
    var loadingCount = 0

    var label = ""

    companion object {
        private fun getSize(format: MaxAdFormat): CacheSize<MaxAdView> {
            return if (format == MaxAdFormat.BANNER) {
                CacheSize(
                    AdsInit.getInstance().adCacheSizeConfig.bannerSizePair.first,
                    AdsInit.getInstance().adCacheSizeConfig.bannerSizePair.second
                )
            } else if (format == MaxAdFormat.MREC) {
                CacheSize(
                    AdsInit.getInstance().adCacheSizeConfig.mediumBannerSizePair.first,
                    AdsInit.getInstance().adCacheSizeConfig.mediumBannerSizePair.second
                )
            } else {
                // Formats other than BANNER and MREC get a fixed CacheSize(1, 1).
                CacheSize(1, 1)
            }
        }
    }

    override fun checkLoadAds() {
        //Whether the network is available.
        val isConnected = false

        //How many ads need to be loaded.
        val needLoadCount = adCache.getAvailableSlots(isConnected)
        Print.d(
            TAG,
            "BannerAd $format $label  checkLoadAds isConnected=$isConnected loadingAdCount=$needLoadCount"
        )

        //To load or not
        if (loading || needLoadCount == 0) {
            Print.warn(
                TAG,
                "BannerAd $format $label  checkLoadAds don't need load isLoading=$loading loadingCount=$needLoadCount"
            )
            return
        }

        //Load now.
        loading = true
        loadingCount = needLoadCount

        // Each iteration either creates and loads one view or, when there is no Activity, fails
        // that slot at once. For example, with 3 slots and no Activity, finishLoad runs three
        // times, loadingCount goes 3, 2, 1, 0, and loading is false before this method returns.
        repeat(needLoadCount) {
            //Get current Activity.
            val topActivity = AdsInit.getInstance().appDataProvider.getActivity()

            Print.d(
                TAG,
                "BannerAd $format $label loadAd start isConnected=$isConnected topActivity=$topActivity"
            )

            if (topActivity == null) {
                pendingCallbacks.forEach {
                    it(false)
                }

                finishLoad(true)
            } else {
                //Adview. Cached banners outlive the screen in front, so they hold the application.
                val adView: MaxAdView = if (format == MaxAdFormat.MREC) {
                    // MREC views are sized 300 x 250 dp and centered; other formats fill the
                    // parent width at a height of 50 dp.
                    MaxAdView(adUnitId, MaxAdFormat.MREC, topActivity.applicationContext).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            AppLovinSdkUtils.dpToPx(
                                AdsInit.getInstance().appDataProvider.getContext(),
                                300
                            ), AppLovinSdkUtils.dpToPx(AdsInit.getInstance().appDataProvider.getContext(), 250)
                        ).apply {
                            gravity = Gravity.CENTER
                        }
                    }
                } else {
                    MaxAdView(adUnitId, topActivity.applicationContext).apply {
                        layoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                AppLovinSdkUtils.dpToPx(AdsInit.getInstance().appDataProvider.getContext(), 50)
                            ).apply {
                                gravity = Gravity.CENTER
                            }
                    }
                }.apply {
                    setRevenueListener {
                        handleAppLovinRevenue("banner", it)
                    }
                    // The listener gets isCacheable false and resetOnFail true, so its first
                    // result always counts down loadingCount and clears pendingCallbacks.
                    setListener(BannerAdListener(this@BannerAdManager, this, false, true))
                    loadAd()
                }
            }
        }
    }

    //Load ad directly, follows the manager's own parameters.
    override fun loadAdDirect(callback: ((Boolean) -> Unit)?) {

        Print.d(TAG, "BannerAd $format directLoadAd $label")

        //Need to load Count
        val needLoadCount = adCache.getAvailableSlots(false)

        // During a running load the callback is queued without a duplicate check. It is answered
        // by the first view of the batch that finishes, since finishLoad(true) then clears the
        // list.
        if (loading) {
            //Dynamically add listeners.
            callback?.let { pendingCallbacks.add(it) }
        } else {
            when {
                // With no free slots there is nothing to load, so the callback is answered with
                // true at once.
                needLoadCount <= 0 -> {
                    callback?.invoke(true)
                }

                else -> {
                    // The callback is added only if an equal one is not already queued.
                    callback?.let { callbacks ->
                        pendingCallbacks.none {
                            it == callbacks
                        }.let {
                            if (it) pendingCallbacks.add(callbacks)
                        }
                    }

                    checkLoadAds()
                }
            }
        }
    }

    //Completes an ad load: when resetOnFail is set, clears the listeners and updates the loading state.
    fun finishLoad(resetOnFail: Boolean) {
        // With resetOnFail false, loadingCount, loading and pendingCallbacks are all left
        // untouched.
        if (!resetOnFail) return

        //Clear the listener
        pendingCallbacks.clear()

        //Update current states
        loadingCount -= 1

        if (loadingCount <= 0) loading = false

    }
}
