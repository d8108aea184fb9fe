/*
 * Shows a second large native ad style on its own layout and binds it the same way as
 * BigAdMobNativeView. The config comes from tw2.K and decides whether icon, headline and body take
 * clicks. It has no facebook margin and no narrower call-to-action width. If the config allows it,
 * the button is animated with tw2.z0 on attach, and the animator is cancelled on detach.
 */
package com.zalsafen.ad.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import c.k.b.e.a.w.a_2
import c.k.b.e.i.a.tw2
import c.k.b.e.i.a.w50

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.FullNativeAdClickConfig

class BigStyle2AdMobNativeView : AbstractDiaplayNativeAdView {
    internal lateinit var mNativeAdView: NativeAdView
    internal lateinit var mAdAppIcon: ImageView
    internal lateinit var mAdHeadline: TextView
    internal lateinit var mAdSecondary: TextView
    internal lateinit var mAdImage: MediaView
    internal lateinit var mAdCallToAction: TextView

    private var callToActionAnimator: ObjectAnimator? = null

    /**
     * Stays null until bindNativeAd runs, which leaves click widgets unregistered and the
     * animation off.
     */
    protected var dataConfig: FullNativeAdClickConfig.DataConfig? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    override fun bindNativeAd(nativeAd: a_2) {
        this.mUnifiedNativeAd = nativeAd
        dataConfig = tw2.K(nativeAd)

        nativeAd.i()
        nativeAd.b()

        val headline = nativeAd.e()
        val secondary = nativeAd.c()

        val cta = nativeAd.d()

        nativeAd.h()

        // Precondition: the ad must be a w50, or this cast throws ClassCastException.
        val icon = (nativeAd as w50).c_4

        val mediaContent = nativeAd.f()

        // Icon, headline and body only take clicks when the config allows it
        var mainImageView: View? = null
        if (dataConfig?.widgetCanClick == true) {
            mNativeAdView.iconView = mAdAppIcon
            mainImageView = mAdHeadline
            mNativeAdView.headlineView = mainImageView
            mainImageView = mAdSecondary
            mNativeAdView.bodyView = mainImageView
        }
        // Media and call-to-action are registered on every bind, even when the branch above is
        // skipped.
        mNativeAdView.mediaView = mAdImage
        mNativeAdView.callToActionView = mAdCallToAction

        if (icon != null) {
            mAdAppIcon.visibility = View.VISIBLE
            mAdAppIcon.setImageDrawable(icon.b_3)
        } else {
            // Hides the icon and frees its space when c_4 is null.
            mAdAppIcon.visibility = View.GONE
        }

        mAdHeadline.setText(headline)
        mAdSecondary.setText(secondary)

        mAdImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        if (mediaContent != null) {
            mAdImage.setMediaContent(mediaContent)
        }

        mAdCallToAction.setText(cta)
        // Runs last, after the asset views are assigned and their content is set.
        mNativeAdView.setNativeAd(nativeAd)
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflates into this view, so the findViewById calls below resolve against that layout.
        // Each looked-up id must exist in it.
        inflater.inflate(R.layout.ad_view_big_style2_admob_native_ads, this)
        mNativeAdView = findViewById(R.id.unified_native_ad_view)
        mAdAppIcon = findViewById(R.id.ad_app_icon)
        mAdHeadline = findViewById(R.id.ad_headline)
        mAdSecondary = findViewById(R.id.ad_secondary)
        mAdImage = findViewById(R.id.ad_image)
        mAdCallToAction = findViewById(R.id.ad_call_to_action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Depends on dataConfig, so a view attached before binding gets no animation until it
        // attaches again.
        if (dataConfig?.callToActionAnimate == true) {
            callToActionAnimator = tw2.z0(mAdCallToAction)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the animator stored on the last qualifying attach, if there was one.
        callToActionAnimator?.cancel()
    }
}
