/*
 * Inflates the main-screen banner native ad layout into this view and holds lateinit references to
 * its ad child views so another component can bind a native ad to them. Each constructor calls
 * initViews after super, so the fields are ready once construction ends. A nullable animator field
 * lets outside code attach an animation that onDetachedFromWindow cancels.
 */
package com.zalsafen.ad.view.admob

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zalsafen.ad.R

class MainBannerAdMobNativeView : AbstractDiaplayNativeAdView {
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
     * Children are attached directly to this view; every lateinit field below is assigned from
     * that inflated tree and is unusable until this method returns.
     */
    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_main_banner_admob_native_ads, this)
        unifiedAdView = findViewById(R.id.unified_native_ad_view)
        appIcon = findViewById(R.id.ad_app_icon)
        headline = findViewById(R.id.ad_headline)
        secondary = findViewById(R.id.ad_secondary)
        adImage = findViewById(R.id.ad_image)
        callToAction = findViewById(R.id.ad_call_to_action)
    }



    /**
     * Stays null unless other code assigns one; only onDetachedFromWindow reads it.
     */
    var animator: ObjectAnimator? = null



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here means an animation started while attached cannot outlive the view's time
        // in the window.
        animator?.cancel()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }
}
