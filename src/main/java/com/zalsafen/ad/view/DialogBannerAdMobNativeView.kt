/*
 * Shows a compact banner-style native ad on its own layout. bindNativeAd stores the ad, reads its
 * config through tw2.K and fills in the headline and a secondary line. Depending on adPlatform, it
 * shows either the media or the app icon, and registers the shown view with the NativeAdView. The
 * call to setNativeAd comes last. On attach, if the config allows it, the call-to-action button is
 * animated with tw2.A0, and on detach that animator is cancelled.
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

class DialogBannerAdMobNativeView : AbstractDiaplayNativeAdView {
    internal lateinit var mNativeAdView: NativeAdView
    internal lateinit var mAdAppIcon: ImageView
    internal lateinit var mAdHeadline: TextView
    internal lateinit var mAdSecondary: TextView
    internal lateinit var mAdImage: MediaView
    internal lateinit var mAdCallToAction: TextView

    protected var dataConfig: FullNativeAdClickConfig.DataConfig? = null

    private var callToActionAnimator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    override fun bindNativeAd(nativeAd: a_2) {
        this.mUnifiedNativeAd = nativeAd
        // A null config fails the facebook comparison, so the icon branch is taken.
        dataConfig = tw2.K(nativeAd)

        val store = nativeAd.i()
        val advertiser = nativeAd.b()
        val headline = nativeAd.e()
        val body = nativeAd.c()

        val cta = nativeAd.d()

        val starRating = nativeAd.h()

        val icon = (nativeAd as w50).c_4

        val mediaContent = nativeAd.f()

        // The secondary line shows the advertiser, else the store, else nothing.
        var secondaryView: String?
        if (advertiser != null) {
            // The same TextView is registered as the asset view that matches its text: advertiser
            // here, store in the next branch.
            mNativeAdView.advertiserView = mAdSecondary
            secondaryView = advertiser
        } else if (store != null) {
            mNativeAdView.storeView = mAdSecondary
            secondaryView = store
        } else {
            // An empty string replaces any text left from an earlier bind.
            secondaryView = ""
        }
        mNativeAdView.headlineView = mAdHeadline
        mNativeAdView.callToActionView = mAdCallToAction
        // mAdSecondary is registered as the body view on every bind, in addition to any advertiser
        // or store registration above.
        mNativeAdView.bodyView = mAdSecondary
        mAdHeadline.setText(headline)
        mAdSecondary.setText(secondaryView)
        // Facebook ads show the media; others show the app icon
        if ("facebook" == dataConfig?.adPlatform) {
            mAdImage.visibility = View.VISIBLE
            mAdAppIcon.visibility = View.GONE
            mAdImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            if (mediaContent != null) {
                mAdImage.setMediaContent(mediaContent)
                // The media view is registered only when content exists. Otherwise the MediaView
                // is shown but is not an asset.
                mNativeAdView.mediaView = mAdImage
            }
        } else {
            mAdImage.visibility = View.GONE
            mAdAppIcon.visibility = View.VISIBLE
            if (icon != null) {
                mAdAppIcon.setImageDrawable(icon.b_3)
                // A null icon leaves the image view visible and empty, and unregistered as the
                // icon asset.
                mNativeAdView.iconView = mAdAppIcon
            }
        }
        mAdCallToAction.setText(cta)
        // Called after the asset views are assigned and the text is set.
        mNativeAdView.setNativeAd(nativeAd)
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflates the banner layout into this view, and the lookups below depend on it.
        inflater.inflate(R.layout.ad_view_dialog_banner_admob_native_ads, this)
        mNativeAdView = findViewById(R.id.unified_native_ad_view)
        mAdAppIcon = findViewById(R.id.ad_app_icon)
        mAdHeadline = findViewById(R.id.ad_headline)
        mAdSecondary = findViewById(R.id.ad_secondary)
        mAdImage = findViewById(R.id.ad_image)
        mAdCallToAction = findViewById(R.id.ad_call_to_action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (dataConfig?.callToActionAnimate == true) {
            // Uses tw2.A0 rather than the z0 used by the large views. It starts only if
            // bindNativeAd ran before attach.
            callToActionAnimator = tw2.A0(mAdCallToAction)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels only the animator from the latest qualifying attach.
        callToActionAnimator?.cancel()
    }
}
