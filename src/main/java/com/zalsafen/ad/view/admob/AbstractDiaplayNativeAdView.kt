/*
 * Base FrameLayout for AdMob native ad views. It destroys the NativeAd held in mUnifiedNativeAd on
 * close(), and also on detach while destroyOnDetach is true.
 */
package com.zalsafen.ad.view.admob

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd

import app.settings.DebugConfig

import java.io.Closeable

/**
 * 容易自动释放的曝光对象
 */
abstract class AbstractDiaplayNativeAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Closeable {


    var mUnifiedNativeAd: NativeAd? = null
    /**
     * When false, detaching leaves the ad alive and only close() destroys it.
     */
    var destroyOnDetach = true

    private fun destroyNativeAd() {
        val message = "nativeAdView destroy this=$this"
        if (DebugConfig.enabled) {
            Log.v("AdManagerNativeAd", message)
        }
        // Does nothing while no ad has been set.
        mUnifiedNativeAd?.destroy()
    }

    override fun close() {
        destroyNativeAd()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (destroyOnDetach) {
            destroyNativeAd()
        }
    }
}
