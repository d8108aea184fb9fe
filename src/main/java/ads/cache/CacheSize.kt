package ads.cache

import java.util.LinkedList
import kotlin.math.max

/**
 * 按 connected / normal 两组记录已缓存的广告，并计算各组剩余可缓存数量
 */
class CacheSize<T>(val normalCapacity: Int, val connectedCapacity: Int) {

    val connectedAds: LinkedList<CachedAd<T>> = LinkedList()
    val normalAds: LinkedList<CachedAd<T>> = LinkedList()
    val lock = Any()

    /**
     * Ignores an ad already in either list, so it is counted once. CachedAd keeps default equals,
     * so only the same instance counts as a duplicate.
     */
    fun addAd(ad: CachedAd<T>, isConnected: Boolean) {
        synchronized(lock) {
            if (connectedAds.contains(ad) || normalAds.contains(ad)) {
                return
            }
            if (isConnected) {
                connectedAds.add(ad)
            } else {
                normalAds.add(ad)
            }
        }
    }

    /**
     * Takes no lock itself, so callers must hold lock, as getAvailableSlots does.
     */
    fun removeExpiredAds() {
        if (connectedAds.isNotEmpty()) {
            val iterator = connectedAds.iterator()
            while (iterator.hasNext()) {
                val cachedAd = iterator.next()
                if (cachedAd.isExpired()) {
                    iterator.remove()
                }
            }
        }
        if (normalAds.isNotEmpty()) {
            val iterator = normalAds.iterator()
            while (iterator.hasNext()) {
                val cachedAd = iterator.next()
                if (cachedAd.isExpired()) {
                    iterator.remove()
                }
            }
        }
    }

    fun getAvailableSlots(isConnected: Boolean): Int {
        synchronized(lock) { removeExpiredAds() }
        return if (isConnected) {
            // Never negative: for example, capacity 2 with 3 cached ads gives 0, not -1.
            max(connectedCapacity - connectedAds.size, 0)
        } else {
            max(normalCapacity - normalAds.size, 0)
        }
    }
}
