/*
 * Hosts a medium rectangle banner on a drawable background. bindAdView stores the view in mAdView
 * and adds it centered at a fixed 320 by 250 dp size. Both constructors set the same background.
 */
package com.zalsafen.ad.view.banner

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.zalsafen.ad.R
import com.zalsafen.ad.view.AbstractBannerAdViewLayout

class MediumResultBannerAdViewLayout : AbstractBannerAdViewLayout {
    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.bg_small_banner)
    }

    override fun bindAdView(adView: View) {
        mAdView = adView
        // Sizes come from system display density rounded to the nearest pixel: at density 3.0,
        // width 320 × 3 + 0.5 gives 960 px and height 250 × 3 + 0.5 gives 750 px.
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
        setBackgroundResource(R.drawable.bg_small_banner)
    }
}
