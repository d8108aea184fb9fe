/*
 * Keeps one ad unit id, a cache split into a normal queue and a connected queue, and a list of
 * callbacks that subclasses run when a load ends. Ads are taken out under the cache lock, and
 * subclasses supply loading through checkLoadAds and loadAdDirect.
 */
package ad.repository

import ads.cache.CacheSize
import ads.cache.CachedAd
import app.text.helper.LogMessageBuilder

/**
 * Base contract for ad repositories.
 * Owns the ad cache and pending callbacks.
 */
abstract class BaseAdManager<T> (
    mAdUnitId: String,
    mAdCacheList: CacheSize<T>
) {
    val adUnitId: String = mAdUnitId
    val adCache: CacheSize<T> = mAdCacheList

    // ------ Pending Callbacks ------

    var pendingCallbacks = ArrayList<(Boolean) -> Unit>()

    open fun describeCache(): String {
        return LogMessageBuilder.newBuilderFromChar('[')
                .append(adCache.normalAds.size)
                .append('-')
                .append(adCache.connectedAds.size)
                .append(']')
                .toString()
    }

    open fun hasCachedAds(): Boolean {
        // Expired entries are purged under the lock before the two queues are counted.
        synchronized(adCache.lock) {
            adCache.removeExpiredAds()
        }
        return adCache.normalAds.size != 0 || adCache.connectedAds.size != 0
    }

    /**
     * 从缓存中取出一个广告。
     *
     * @param triggerRefill true = 取完后触发补充检查
     * @return 广告对象，无可用广告时返回 null
     */
    open fun pollAd(triggerRefill: Boolean): T? {
        var ad: CachedAd<T>?
        synchronized(adCache.lock) {
            adCache.removeExpiredAds()
            // Connected ads are handed out before normal ones: with one ad in each queue, the
            // first poll returns the connected ad and the second returns the normal one.
            ad = when {
                adCache.connectedAds.size != 0 -> adCache.connectedAds.poll()
                adCache.normalAds.size != 0 -> adCache.normalAds.poll()
                else -> null
            }
        }
        // The refill check runs after the lock is released.
        if (triggerRefill) {
            checkLoadAds()
        }
        return ad?.let { it.ad }
    }

    abstract fun checkLoadAds()

    abstract fun loadAdDirect(callback: ((Boolean) -> Unit)?)
}
