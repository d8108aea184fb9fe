/*
 * Base frame for the native ad views: a subclass fills mUnifiedNativeAd in bindNativeAd, and the
 * base calls a() on that stored ad once the view is detached from its window.
 */
package com.zalsafen.ad.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import c.k.b.e.a.w.a_2

abstract class AbstractDiaplayNativeAdView : FrameLayout {

    var mUnifiedNativeAd: a_2? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract fun bindNativeAd(nativeAd: a_2)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mUnifiedNativeAd?.a()
    }
}
