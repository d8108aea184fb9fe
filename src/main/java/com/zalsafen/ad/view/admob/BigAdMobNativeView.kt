/*
 * Inflates the big native ad layout into itself when constructed and looks up its NativeAdView,
 * icon, headline, secondary text, media and call-to-action views. On detach, the base class runs
 * first and may destroy the ad, then any animator is cancelled.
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

class BigAdMobNativeView : AbstractDiaplayNativeAdView {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Nullable; the cancel on detach is skipped while no animator is set.
     */
    private var animator: ObjectAnimator? = null
    private lateinit var adView: NativeAdView
    private lateinit var appIcon: ImageView
    private lateinit var headline: TextView
    private lateinit var adImage: MediaView
    private lateinit var callToAction: TextView
    private lateinit var secondary: TextView

    /**
     * Both constructors call this after the superclass and property initializers have run, so the
     * lateinit views are assigned before any other member can read them.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_big_admob_native_ads, this)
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
