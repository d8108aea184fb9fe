/*
 * A FrameLayout that wraps one MaxNativeAdView and recycles it at most once. Recycling happens on
 * destroy or close, or on detach from the window while destroyOnDetach is true. The mHasDestroyed
 * flag shares state across these three paths, so any order of calls recycles only once.
 */
package com.zalsafen.ad.view.max

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import app.settings.DebugConfig
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalsafen.ad.AdsInit
import java.io.Closeable

class MaxNativeAdContainer : FrameLayout, Closeable {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        @JvmStatic
        fun create(context: Context, maxNativeAdView: MaxNativeAdView): ViewGroup {
            // Containers from create keep their ad view when detached, so the caller must call
            // destroy or close to recycle it.
            val container = MaxNativeAdContainer(context).apply {
                this.mMaxNativeAdView = maxNativeAdView
                destroyOnDetach = false
            }
            container.addView(maxNativeAdView)
            return container
        }
    }

    var mMaxNativeAdView: MaxNativeAdView? = null
    var mHasDestroyed = false
    var destroyOnDetach = true

    fun destroy() {
        if (DebugConfig.enabled) Log.v("AdManagerNativeAd", "MaxNativeAdContainer destroy this=$this, mHasDestroyed=$mHasDestroyed")
        // The flag is set before recycle runs, so a recycle that throws is not retried on a later
        // call.
        if (mHasDestroyed) {
            return
        }
        this.mHasDestroyed = true
        try {
            mMaxNativeAdView?.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
            AdsInit.getInstance().adCallback?.onError(e)
        }
    }

    override fun close() {
        destroy()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Containers built through the constructors keep the default of true, so detaching
        // recycles their ad view.
        if (destroyOnDetach) {
            destroy()
        }
    }
}
