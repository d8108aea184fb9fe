/*
 * Holds an optional AdView in a FrameLayout whose subclasses decide its layout through bindAdView;
 * on leaving the window it calls a() on the held AdView.
 */
package com.zalsafen.ad.view.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView

/**
 * 横幅广告视图的布局，由子类实现具体的布局。
 */
abstract class AbstractBannerAdViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null) : FrameLayout(context, attrs){
    /**
     * 持有的AdView。
     */
    var mAdView: AdView? = null

    /**
     * 绑定AdView，由子类实现。
     */
    abstract fun bindAdView(adView: AdView)

    /**
     * 从窗口分离时处理持有的AdView
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Skipped while mAdView is still null, its starting value.
        mAdView?.a()
    }
}
