/*
 * Inflates the list banner native ad layout into this view and exposes its headline, secondary
 * text, media, icon and call-to-action views as lateinit fields for other code to populate. Both
 * constructors run initViews after the superclass constructor. An optional animator, assigned from
 * outside, is cancelled when the view leaves the window so it does not keep running on a detached
 * view.
 */
package com.zalsafen.ad.view.admob

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zalsafen.ad.R

class ListBannerAdMobNativeView : AbstractDiaplayNativeAdView {
    lateinit var unifiedAdView: com.google.android.gms.ads.nativead.NativeAdView
    lateinit var headline: android.widget.TextView
    lateinit var adImage: com.google.android.gms.ads.nativead.MediaView
    lateinit var callToAction: android.widget.TextView
    lateinit var secondary: android.widget.TextView
    lateinit var appIcon: android.widget.ImageView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * Must run before any field is read; the lookup order does not matter, but each id has to
     * exist in the inflated layout.
     */
    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_banner_admob_native_ads, this)
        unifiedAdView = findViewById(R.id.unified_native_ad_view)
        appIcon = findViewById(R.id.ad_app_icon)
        headline = findViewById(R.id.ad_headline)
        secondary = findViewById(R.id.ad_secondary)
        adImage = findViewById(R.id.ad_image)
        callToAction = findViewById(R.id.ad_call_to_action)
    }



    /**
     * Null by default and never set here; code that animates this view stores its animator here so
     * detaching can stop it.
     */
    var animator: ObjectAnimator? = null



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Does nothing when no animator was assigned; otherwise the animation stops once the view
        // is detached.
        animator?.cancel()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }
}
