/*
 * Inflates the full-size native ad layout into this view and keeps typed references to its child
 * views, so other code can fill them with a native ad. Both constructors call initViews right
 * after the superclass constructor, so every lateinit field is set before the view reaches a
 * caller.
 */
package com.zalsafen.ad.view.admob

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.zalsafen.ad.R

class FullAdMobNativeView2 : AbstractDiaplayNativeAdView {
    lateinit var unifiedAdView: com.google.android.gms.ads.nativead.NativeAdView
    lateinit var appIcon: android.widget.ImageView
    lateinit var headline: android.widget.TextView
    lateinit var adImage: com.google.android.gms.ads.nativead.MediaView
    lateinit var callToAction: android.widget.TextView
    lateinit var secondary: android.widget.TextView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, so the
     * findViewById lookups below must run after it; reading any field before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_full_admob_native_ads2, this)
        unifiedAdView = findViewById(R.id.unified_native_ad_view)
        appIcon = findViewById(R.id.ad_app_icon)
        headline = findViewById(R.id.ad_headline)
        secondary = findViewById(R.id.ad_secondary)
        adImage = findViewById(R.id.ad_image)
        callToAction = findViewById(R.id.ad_call_to_action)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }
}
