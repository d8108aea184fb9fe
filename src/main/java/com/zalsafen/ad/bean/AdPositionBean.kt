/*
 * Describes one ad placement: its position key, ad type, size type, switch and display interval,
 * plus the banner and native view classes that render it. The init block picks default view
 * classes from adSizeType. The build methods then change that same instance, so callers can chain
 * overrides after construction.
 */
package com.zalsafen.ad.bean

import androidx.annotation.Keep
import com.zalsafen.ad.view.AbstractBannerAdViewLayout
import com.zalsafen.ad.view.admob.AbstractDiaplayNativeAdView
import com.zalsafen.ad.view.admob.BigAdMobNativeView
import com.zalsafen.ad.view.admob.BigStyle2AdMobNativeView
import com.zalsafen.ad.view.admob.FullAdMobNativeView2
import com.zalsafen.ad.view.admob.ListBannerAdMobNativeView
import com.zalsafen.ad.view.admob.MainBannerAdMobNativeView
import com.zalsafen.ad.view.banner.AdaptiveBannerAdViewLayout
import com.zalsafen.ad.view.banner.MediumResultBannerAdViewLayout
import com.zalsafen.ad.view.banner.MediumSplashBannerAdViewLayout
import com.zalsafen.ad.view.banner.SmallResultBannerAdViewLayout
import java.io.Serializable

/**
 * 广告位的广告
 */
@Keep
data class AdPositionBean(
    val position: String,
    var adType: Int,
    var adSizeType: Int,
    var adSwitch: Boolean = true,         //是否启用广告位
    var adIntervalInSeconds: Int = 0      //广告位的展示间隔
) : Serializable {

    /**
     * Sets the field on this instance and returns it rather than a copy, so a chained call
     * replaces whatever init chose.
     */
    fun buildBannerAdViewClazz(bannerAdViewClazz: Class<out AbstractBannerAdViewLayout>): AdPositionBean {
        this.bannerAdViewClazz = bannerAdViewClazz;
        return this;
    }

    fun buildCanDirectLoad(canDirectLoad: Boolean): AdPositionBean {
        this.canDirectLoad = canDirectLoad;
        return this;
    }

    fun buildNativeAdViewClazz(nativeAdViewClazz: Class<out AbstractDiaplayNativeAdView>): AdPositionBean {
        this.nativeAdViewClazz = nativeAdViewClazz;
        return this;
    }
    /**
     * This initializer runs before the init block below, which may overwrite it. For an adSizeType
     * with no case, such as 0 or 201, the banner class stays MediumSplashBannerAdViewLayout.
     */
    var bannerAdViewClazz : Class<out AbstractBannerAdViewLayout> =  MediumSplashBannerAdViewLayout::class.java;
    /**
     * Stays null when adSizeType matches no case in init and buildNativeAdViewClazz is never
     * called.
     */
    var nativeAdViewClazz : Class<out AbstractDiaplayNativeAdView>? = null;

    // Picks the default banner and native view classes for the ad size type
    init {
        // For example, 202 gives MediumResultBannerAdViewLayout with BigStyle2AdMobNativeView,
        // while 200 differs only in the native class.
        when (adSizeType) {
            1 -> {
                bannerAdViewClazz = SmallResultBannerAdViewLayout::class.java;
                nativeAdViewClazz = ListBannerAdMobNativeView::class.java;
            }
            2 -> {
                bannerAdViewClazz = AdaptiveBannerAdViewLayout::class.java;
                nativeAdViewClazz = ListBannerAdMobNativeView::class.java;
            }
            100 -> {
                bannerAdViewClazz = AdaptiveBannerAdViewLayout::class.java;
                nativeAdViewClazz = MainBannerAdMobNativeView::class.java;
            }
            200 -> {
                bannerAdViewClazz = MediumResultBannerAdViewLayout::class.java;
                nativeAdViewClazz = BigAdMobNativeView::class.java;
            }
            202 -> {
                bannerAdViewClazz = MediumResultBannerAdViewLayout::class.java;
                nativeAdViewClazz = BigStyle2AdMobNativeView::class.java;
            }
            302 -> {
                bannerAdViewClazz = MediumSplashBannerAdViewLayout::class.java;
                nativeAdViewClazz =  FullAdMobNativeView2::class.java;
            }
        }
    }

    /**
     * The init block never sets this, so it stays true unless buildCanDirectLoad changes it.
     */
    var canDirectLoad: Boolean = true;  //是否能直接加载广告，配合bannerAdViewClazz和nativeAdViewClazz使用

    /**
     * These and the other body properties sit outside the primary constructor. Data-class equals,
     * hashCode and toString therefore ignore them, and copy() returns them to their defaults and
     * reruns init.
     */
    var listAdInterval: Int = 3;  //广告列表默认间隔条数
    var listAdMaxSize: Int = 6;  //广告列表默认最大数量

}
