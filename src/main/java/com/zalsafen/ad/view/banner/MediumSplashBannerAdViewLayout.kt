/*
 * Hosts a 320 by 250 dp banner centered on a faint white background. bindAdView stores the view in
 * mAdView before adding it, and both constructors apply the same background color.
 */
package com.zalsafen.ad.view.banner

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.zalsafen.ad.view.AbstractBannerAdViewLayout

class MediumSplashBannerAdViewLayout : AbstractBannerAdViewLayout {
    constructor(context: Context) : super(context) {
        // ARGB literal: full white with a low 0x22 alpha, so content behind the layout shows
        // through.
        setBackgroundColor(0x22FFFFFF)
    }

    override fun bindAdView(adView: View) {
        mAdView = adView
        // At density 2.0 this is 640 by 500 px, since 640.5 and 500.5 truncate to those values.
        val params = FrameLayout.LayoutParams(
            (320 * Resources.getSystem().displayMetrics.density + 0.5f).toInt(),
            (250 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        )
        params.gravity = Gravity.CENTER
        addView(adView, params)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(0x22FFFFFF)
    }
}
