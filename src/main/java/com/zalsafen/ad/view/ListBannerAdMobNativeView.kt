/*
 * Shows a native ad as a compact list banner. The constructors inflate the banner layout.
 * bindNativeAd fills the headline, a secondary line and the call to action from an a_2 ad, then
 * chooses between a media view and an icon based on the config's adPlatform. The config from tw2.K
 * is stored so onAttachedToWindow can start a call-to-action animation through tw2.A0, and
 * onDetachedFromWindow cancels it.
 */
package com.zalsafen.ad.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import c.k.b.e.a.w.a_2
import c.k.b.e.i.a.tw2
import c.k.b.e.i.a.w50

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.FullNativeAdClickConfig

class ListBannerAdMobNativeView : AbstractDiaplayNativeAdView {

    lateinit var nativeAdView: NativeAdView
    lateinit var headlineView: TextView
    lateinit var adImageView: MediaView
    lateinit var callToActionView: TextView
    lateinit var secondaryView: TextView
    lateinit var appIconView: ImageView


    /**
     * Null until bindNativeAd runs. A null config selects the icon branch and starts no animation.
     */
    private var config: FullNativeAdClickConfig.DataConfig? = null
    private var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    override fun bindNativeAd(nativeAd: a_2) {
        mUnifiedNativeAd = nativeAd
        this.config = tw2.K(nativeAd)
        val store = nativeAd.i()
        val advertiser = nativeAd.b()
        val headline = nativeAd.e()
        val body = nativeAd.c()
        val cta = nativeAd.d()
        val starRating = nativeAd.h()
        val icon = (nativeAd as w50).c_4
        val mediaContent = nativeAd.f()
        // Stays empty when both b() and i() are null, which leaves the secondary line blank.
        var mBody = ""

        // b() takes priority over i(), and secondaryView is registered under whichever one
        // supplied the text. If both are non-null, the b() text is shown as the advertiser.
        if (advertiser != null) {
            mBody = advertiser
            nativeAdView.advertiserView = secondaryView
        } else if (store != null) {
            mBody = store
            nativeAdView.storeView = secondaryView
        }
        nativeAdView.headlineView = headlineView
        nativeAdView.callToActionView = callToActionView
        // secondaryView is also registered as the body view in every case, so one TextView can
        // hold two asset roles.
        nativeAdView.bodyView = secondaryView

        headlineView.text = headline
        secondaryView.text = mBody

        // Only an exact "facebook" adPlatform shows media and hides the icon. The media view is
        // registered only when f() returned content.
        if ("facebook" == config?.adPlatform) {
            adImageView.visibility = VISIBLE
            appIconView.visibility = GONE
            adImageView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaContent?.also {

                adImageView.setMediaContent(mediaContent)
                nativeAdView.mediaView = adImageView
            }
        } else {
            adImageView.visibility = GONE
            appIconView.visibility = VISIBLE
            // With no icon, the icon view stays visible but empty and is not registered.
            icon?.also {
                appIconView.setImageDrawable(icon.b_3)
                nativeAdView.iconView = appIconView
            }
        }

        callToActionView.text = cta
        // Runs after all registrations above, so the ad binds to the views chosen in this call.
        nativeAdView.setNativeAd(nativeAd)


    }


    /**
     * Both constructors call this to fill every lateinit view before bindNativeAd.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_banner_admob_native_ads, this)
        nativeAdView = findViewById(R.id.unified_native_ad_view)
        appIconView = findViewById(R.id.ad_app_icon)
        headlineView = findViewById(R.id.ad_headline)
        secondaryView = findViewById(R.id.ad_secondary)
        adImageView = findViewById(R.id.ad_image)
        callToActionView = findViewById(R.id.ad_call_to_action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (config?.callToActionAnimate == true) {
            // Starts only when the config was bound before attach and the animate flag is true.
            animator = tw2.A0(callToActionView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Does nothing if no animator was started.
        animator?.cancel()
    }

}
