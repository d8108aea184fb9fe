package com.zalsafen.ad

import app.config.AdConfigImpl

/**
 * 广告位 ID：默认取宿主配置（AdConfigImpl），广告配置（ad_display_config 的 adIdConfigs）可替换
 */
object AdUnitIds {
    private val config = AdConfigImpl()

    var splashUnitId: String = config.splashAdUnitId
    var rewardUnitId: String = config.rewardAppId
    var interstitialUnitId: String = config.interstitialAdUnitId
    var bannerUnitId: String = config.bannerAppId
    var nativeUnitId: String = config.nativeAppId
    /** 中等尺寸（MREC）banner */
    var fallbackUnitId: String = config.nativeAppIdAlt
    var rewardInterstitialUnitId: String = config.rewardedAdUnitId
}
