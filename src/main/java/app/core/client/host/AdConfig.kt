package app.core.client.host

import com.zalsafen.ad.bean.AdCacheSizeConfig

/** The host's ad settings: unit ids, cache sizes and the global ad switch. */
interface AdConfig {
    val nativeAppId: String
    val rewardAppId: String
    val interstitialAdUnitId: String
    val rewardedAdUnitId: String
    val appAdId: String
    val nativeAppIdAlt: String
    val splashAppId: String
    val bannerAppId: String
    val nativeAdUnitId: String
    val cacheSizeConfig: AdCacheSizeConfig
    val bannerAdUnitId: String
    val appOpenAdUnitId: String
    val splashAdUnitId: String
    val isAdSwitchOn: Boolean
}
