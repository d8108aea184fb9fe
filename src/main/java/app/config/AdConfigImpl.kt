/*
 * Supplies the host's fixed ad unit and app ids, the ad cache size table and the global ad switch.
 * Each getter computes its value on every read, so cacheSizeConfig hands back a new
 * AdCacheSizeConfig each time, and isAdSwitchOn re-reads remote config each time.
 */
package app.config

import com.zalsafen.ad.bean.AdCacheSizeConfig
import com.zalsafen.common.config.RemoteConfig
import app.core.client.host.AdConfig

class AdConfigImpl : AdConfig {
    override val nativeAppId: String
        get() = "YOUR_AD_UNIT_ID"

    override val rewardAppId: String
        get() = "YOUR_AD_UNIT_ID"

    override val interstitialAdUnitId: String
        get() = "YOUR_ADMOB_AD_UNIT_ID"

    override val rewardedAdUnitId: String
        get() = "YOUR_ADMOB_AD_UNIT_ID"

    override val appAdId: String
        get() = "YOUR_ADMOB_APP_ID"

    override val nativeAppIdAlt: String
        get() = "YOUR_AD_UNIT_ID"

    override val splashAppId: String
        get() = "YOUR_AD_UNIT_ID"

    override val bannerAppId: String
        get() = "YOUR_AD_UNIT_ID"

    override val nativeAdUnitId: String
        get() = "YOUR_ADMOB_AD_UNIT_ID"

    override val cacheSizeConfig: AdCacheSizeConfig
        get() {
            // Pair(1, 1) is the starting pair. The three entries under first key 0 set Pair(2, 2)
            // for keys 1, 200 and 302.
            val config = AdCacheSizeConfig(Pair(1, 1))
            config.putCacheSizePair(0, 1, Pair(2, 2))
            config.putCacheSizePair(0, 200, Pair(2, 2))
            config.putCacheSizePair(0, 302, Pair(2, 2))
            config.maxInterstitialAdCacheWhenShowing = true
            return config
        }

    override val bannerAdUnitId: String
        get() = "YOUR_ADMOB_AD_UNIT_ID"

    override val appOpenAdUnitId: String
        get() = "YOUR_ADMOB_AD_UNIT_ID"

    override val splashAdUnitId: String
        get() = "YOUR_ADMOB_AD_UNIT_ID"

    override val isAdSwitchOn: Boolean
        get() {
            // The fallback is -1, so a missing key or a value of 1 turns ads on. Any other value,
            // such as 0, turns them off.
            val adSwitchPreRemoteConfig = RemoteConfig.getInt("switch_advert_display", -1)
            return adSwitchPreRemoteConfig == -1 || adSwitchPreRemoteConfig == 1
        }
}
