/*
 * Inflates the second big-style native ad layout into itself when constructed and keeps references
 * to its NativeAdView, icon, headline, secondary text, media and call-to-action views. Detaching
 * lets the base class destroy the ad if configured, and then cancels any animator.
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

class BigStyle2AdMobNativeView : AbstractDiaplayNativeAdView {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * Nullable; detach only cancels it when one has been assigned.
     */
    private var animator: ObjectAnimator? = null
    private lateinit var adView: NativeAdView
    private lateinit var appIcon: ImageView
    private lateinit var headline: TextView
    private lateinit var adImage: MediaView
    private lateinit var callToAction: TextView
    private lateinit var secondary: TextView

    /**
     * Runs from both constructors, so every lateinit view is set as soon as construction ends;
     * reading one earlier would throw.
     */
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_big_style2_admob_native_ads, this)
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
