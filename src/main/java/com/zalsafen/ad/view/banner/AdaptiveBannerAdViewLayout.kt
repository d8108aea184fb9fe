/*
 * Hosts a banner ad view inside this layout. bindAdView records the view in mAdView, then adds it
 * horizontally full-width and centered. A MaxAdView gets a fixed 50 dp height, and any other view
 * type wraps its own content height.
 */
package com.zalsafen.ad.view.banner

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.zalsafen.ad.view.AbstractBannerAdViewLayout

class AdaptiveBannerAdViewLayout : AbstractBannerAdViewLayout {
    constructor(context: Context) : super(context)

    override fun bindAdView(adView: View) {
        mAdView = adView
        val params =
            if (adView is MaxAdView) {
                // 50 dp converted with the system display density, and adding 0.5f before
                // truncation rounds to the nearest pixel: density 2.75 gives 137.5 + 0.5 = 138 px.
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (50 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                )
            } else {
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                )
            }

        // Centering keeps the ad in the middle when the layout is larger than the ad view.
        params.gravity = Gravity.CENTER
        addView(adView, params)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
