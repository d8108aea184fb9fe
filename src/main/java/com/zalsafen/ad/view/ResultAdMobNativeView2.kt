/*
 * Shows a native ad in a result layout with a headline, a body, media and a call-to-action button.
 * The constructors inflate the layout and find the child views. bindNativeAd fills those views,
 * registers them with the NativeAdView and keeps the per-ad config in dataConfig. The attach
 * callback reads that config to start the call-to-action animator, and the detach callback cancels
 * it, so the animation needs binding to happen before attach.
 */
package com.zalsafen.ad.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import c.k.b.e.i.a.tw2
import c.k.b.e.i.a.w50

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.FullNativeAdClickConfig

class ResultAdMobNativeView2 : AbstractDiaplayNativeAdView {
    private lateinit var mNativeAdView: NativeAdView
    private lateinit var mAdHeadline: TextView
    private lateinit var mAdSecondary: TextView
    private lateinit var mAdImage: MediaView
    private lateinit var mAdCallToAction: Button
    /**
     * Set on each bind and read by onAttachedToWindow. When it is null, every flag is treated as
     * false.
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
        // Throws ClassCastException unless the ad is a w50. After this line, nativeAd is
        // smart-cast to w50.
        nativeAd as w50
        val mediaContent = nativeAd.f()

        // Headline and body become registered asset views only when widgetCanClick is true. The
        // media view and the button are registered on every bind.
        if (dataConfig?.widgetCanClick == true) {
            mNativeAdView.headlineView = mAdHeadline
            mNativeAdView.bodyView = mAdSecondary
        }
        mNativeAdView.mediaView = mAdImage
        mNativeAdView.callToActionView = mAdCallToAction

        mAdHeadline.text = headline
        mAdSecondary.text = body
        mAdImage.setMediaContent(mediaContent)
        mAdCallToAction.text = cta

        // Runs after all asset views are registered, which the Google Mobile Ads native API
        // expects.
        mNativeAdView.setNativeAd(nativeAd)
    }


    // Inflates the layout and looks up the ad child views.
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_result_admob_native_ads2, this)
        mNativeAdView = findViewById(R.id.unified_native_ad_view)
        mAdHeadline = findViewById(R.id.ad_headline)
        mAdSecondary = findViewById(R.id.ad_secondary)
        mAdImage = findViewById(R.id.ad_image)
        mAdCallToAction = findViewById(R.id.ad_call_to_action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Nothing starts if bindNativeAd has not yet run, because dataConfig is then null.
        if (dataConfig?.callToActionAnimate == true) {
            ctaAnimator = tw2.A0(mAdCallToAction)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the latest animator. A later attach creates and stores a new one.
        ctaAnimator?.cancel()
    }
}
