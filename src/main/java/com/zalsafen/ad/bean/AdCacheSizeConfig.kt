/*
 * Stores cache size pairs for each ad kind, and lets native (type 0) and banner (type 2) ads carry
 * their own pair for each ad size type. Overrides are written by putCacheSizePair and read by
 * getCacheSizePair. A size type with no override falls back to the kind's default pair.
 */
package com.zalsafen.ad.bean

import java.util.HashMap

class AdCacheSizeConfig(
    var nativeSizePair: Pair<Int, Int> = Pair(1, 1),
    var interstitialSizePair: Pair<Int, Int> = Pair(1, 1),
    var bannerSizePair: Pair<Int, Int> = Pair(1, 1),
    var mediumBannerSizePair: Pair<Int, Int> = Pair(1, 1),
    var splashSizePair: Pair<Int, Int> = Pair(1, 1),
    var rewardSizePair: Pair<Int, Int> = Pair(1, 1)
) {

    var maxInterstitialAdCacheWhenShowing: Boolean = false

    /**
     * Banner overrides keyed by adSizeType, written only when putCacheSizePair gets adType 2.
     */
    private val mBannerCacheSizePairMap: HashMap<Int, Pair<Int, Int>> = hashMapOf();
    private val mNativeCacheSizePairMap: HashMap<Int, Pair<Int, Int>> = hashMapOf();


    // adType 0 is native, 2 is banner; any other type falls back to the banner pair
    fun getCacheSizePair(adType: Int, adSizeType: Int): Pair<Int, Int> {
        // This starting value is kept for any adType other than 0 or 2, so getCacheSizePair(1, 5)
        // returns bannerSizePair.
        var result: Pair<Int, Int> = bannerSizePair
        when (adType) {
            0 -> {
                // After putCacheSizePair(0, 200, Pair(2, 3)), size type 200 gives (2, 3) while
                // size type 1 still gives nativeSizePair.
                result = mNativeCacheSizePairMap[adSizeType] ?: nativeSizePair
            }
            2 -> {
                result = mBannerCacheSizePairMap[adSizeType] ?: bannerSizePair
            }
        }
        return result
    }


    fun putCacheSizePair(adType: Int, adSizeType: Int, pair: Pair<Int, Int>) {
        // Other adType values are ignored, and a repeated adSizeType replaces the earlier pair.
        when (adType) {
            0 -> {
                mNativeCacheSizePairMap[adSizeType] = pair
            }
            2 -> {
                mBannerCacheSizePairMap[adSizeType] = pair
            }

        }
    }
}
