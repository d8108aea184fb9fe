/*
 * Inflates the result-screen native ad layout into this view and keeps lateinit references to its
 * headline, secondary text, media and call-to-action views; unlike the banner variants it has no
 * app icon field. Both constructors run initViews after super. Any animator assigned from outside
 * is cancelled when the view is detached.
 */
package com.zalsafen.ad.view.admob

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zalsafen.ad.R

class ResultAdMobNativeView2 : AbstractDiaplayNativeAdView {
    lateinit var unifiedAdView: com.google.android.gms.ads.nativead.NativeAdView
    lateinit var headline: android.widget.TextView
    lateinit var adImage: com.google.android.gms.ads.nativead.MediaView
    /**
     * Typed as Button, so the view with this id in the layout must be a Button or a subclass, or
     * the assignment in initViews fails with a ClassCastException.
     */
    lateinit var callToAction: android.widget.Button
    lateinit var secondary: android.widget.TextView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * Runs from both constructors; fields read before it finishes throw
     * UninitializedPropertyAccessException.
     */
    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_result_admob_native_ads2, this)
        unifiedAdView = findViewById(R.id.unified_native_ad_view)
        headline = findViewById(R.id.ad_headline)
        secondary = findViewById(R.id.ad_secondary)
        adImage = findViewById(R.id.ad_image)
        callToAction = findViewById(R.id.ad_call_to_action)
    }



    var animator: ObjectAnimator? = null



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // No-op when animator is null; otherwise it stops the animation tied to this view.
        animator?.cancel()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }
}
