/*
 * Shows a native ad as a top banner, with either a media view or an app icon depending on the
 * per-ad config that bindNativeAd reads. The constructors inflate the layout and look up the child
 * views, so every lateinit field is set before bindNativeAd can run. bindNativeAd stores that
 * config in dataConfig. The window attach and detach callbacks then read it to start or cancel the
 * call-to-action animator.
 */
package com.zalsafen.ad.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import c.k.b.e.i.a.tw2
import c.k.b.e.i.a.w50

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.FullNativeAdClickConfig

class MainBannerAdMobNativeView : AbstractDiaplayNativeAdView {
    private lateinit var mNativeAdView: NativeAdView
    private lateinit var mAdAppIcon: ImageView
    private lateinit var mAdHeadline: TextView
    private lateinit var mAdSecondary: TextView
    private lateinit var mAdImage: MediaView
    private lateinit var mAdCallToAction: TextView
    /**
     * Null until bindNativeAd runs. Each flag is compared with "== true", so a null config counts
     * as false.
     */
    private var dataConfig: FullNativeAdClickConfig.DataConfig? = null
    private var ctaAnimator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    override fun bindNativeAd(nativeAd: NativeAd) {
        mUnifiedNativeAd = nativeAd
        dataConfig = tw2.K(nativeAd)
        nativeAd.i()
        nativeAd.b()
        val headline = nativeAd.e()
        val body = nativeAd.c()
        val cta = nativeAd.d()
        nativeAd.h()
        // Throws ClassCastException if the ad is not a w50. c_4 may be null and is checked before
        // use.
        val icon = (nativeAd as w50).c_4
        val mediaContent = nativeAd.f()

        mNativeAdView.headlineView = mAdHeadline
        mNativeAdView.bodyView = mAdSecondary
        mNativeAdView.callToActionView = mAdCallToAction

        mAdHeadline.text = headline
        mAdSecondary.text = body

        // On the facebook path the media view is shown even when mediaContent is null, but it is
        // registered only when content exists. On the other path the icon view is shown and is
        // registered only when an icon exists.
        if ("facebook" == dataConfig?.adPlatform) {
            mAdImage.visibility = View.VISIBLE
            mAdAppIcon.visibility = View.GONE
            mAdImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            mediaContent?.let {
                mAdImage.setMediaContent(it)
                mNativeAdView.mediaView = mAdImage
            }
        } else {
            mAdImage.visibility = View.GONE
            mAdAppIcon.visibility = View.VISIBLE
            if (icon != null) {
                mAdAppIcon.setImageDrawable(icon.b_3)
                mNativeAdView.iconView = mAdAppIcon
            }
        }
        mAdCallToAction.text = cta
        // All asset views are registered before setNativeAd, as the Google Mobile Ads native API
        // expects.
        mNativeAdView.setNativeAd(nativeAd)
        if (dataConfig?.callToActionSmaller == true) {
            val fscale = Resources.getSystem().getDisplayMetrics().density
            // Converts 250 dp to pixels with rounding, using the system density rather than the
            // context's. At density 2.0, 250 * 2.0 + 0.5 = 500.5, which truncates to 500 px.
            mAdCallToAction.layoutParams.width = (250 * fscale + 0.5f).toInt()
        }
    }


    // Inflates the layout and looks up the ad child views.
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_list_top_banner_admob_native_ads, this)
        mNativeAdView = findViewById(R.id.unified_native_ad_view)
        mAdAppIcon = findViewById(R.id.ad_app_icon)
        mAdHeadline = findViewById(R.id.ad_headline)
        mAdSecondary = findViewById(R.id.ad_secondary)
        mAdImage = findViewById(R.id.ad_image)
        mAdCallToAction = findViewById(R.id.ad_call_to_action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only bindNativeAd sets dataConfig, so the animator starts only if the ad was bound
        // before the view was attached. Each attach stores a new animator.
        if (dataConfig?.callToActionAnimate == true) {
            ctaAnimator = tw2.A0(mAdCallToAction)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the latest animator. The reference is kept and is replaced on the next attach.
        ctaAnimator?.cancel()
    }
}
