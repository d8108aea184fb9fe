/*
 * Hosts a banner ad stretched to full width at a fixed 60 dp height and centered in this layout.
 * bindAdView records the view in mAdView before adding it.
 */
package com.zalsafen.ad.view.banner

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.zalsafen.ad.view.AbstractBannerAdViewLayout

class SmallResultBannerAdViewLayout : AbstractBannerAdViewLayout {
    constructor(context: Context) : super(context)

    override fun bindAdView(adView: View) {
        mAdView = adView
        // 60 dp at density 2.0 gives 120 + 0.5 = 120.5, which truncates to 120 px.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (60 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        )
        params.gravity = Gravity.CENTER
        addView(adView, params)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
