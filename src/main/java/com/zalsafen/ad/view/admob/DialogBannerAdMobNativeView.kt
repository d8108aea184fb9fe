/*
 * Inflates the dialog banner native ad layout into itself when constructed and keeps references to
 * its NativeAdView, icon, headline, secondary text, media and call-to-action views. On detach, the
 * base class may destroy the ad, and then any animator is cancelled.
 */
package com.zalsafen.ad.view.admob

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.R

class DialogBannerAdMobNativeView : AbstractDiaplayNativeAdView {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Nullable; cancel on detach is a no-op while it is null.
     */
    private var animator: ObjectAnimator? = null
    private lateinit var adView: NativeAdView
    private lateinit var headline: TextView
    private lateinit var adImage: MediaView
    private lateinit var callToAction: TextView
    private lateinit var secondary: TextView
    private lateinit var appIcon: ImageView

    /**
     * Shared by both constructors, so the lateinit views are ready once construction finishes;
     * reading one before that throws.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_dialog_banner_admob_native_ads, this)
        adView = findViewById(R.id.unified_native_ad_view)
        appIcon = findViewById(R.id.ad_app_icon)
        headline = findViewById(R.id.ad_headline)
        secondary = findViewById(R.id.ad_secondary)
        adImage = findViewById(R.id.ad_image)
        callToAction = findViewById(R.id.ad_call_to_action)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }


}
