/*
 * A FrameLayout base for banner containers that holds the current ad view in mAdView. It destroys
 * that view when close() is called, or on detach from the window while destroyOnDetach is true.
 * Only AdMob AdView and AppLovin MaxAdView get destroy(); any other view is just dropped.
 * Subclasses supply bindAdView.
 */
package com.zalsafen.ad.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView

import app.settings.DebugConfig

import java.io.Closeable

/**
 * 容易自动释放的曝光对象
 */
abstract class AbstractBannerAdViewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), Closeable {


    var mAdView: View? = null
    /**
     * When false, detaching keeps the ad, and only close() destroys it.
     */
    var destroyOnDetach = true

    abstract fun bindAdView(bannerAdView: View)

    private fun destroyAdView() {
        val message = "bannerAdView destroy this=$this"
        if (DebugConfig.enabled) {
            Log.v("AdManagerBannerAdView", message)
        }
        when(val bannerAdView = mAdView) {
            is AdView -> {
                bannerAdView.destroy()
            }
            is MaxAdView -> {
                bannerAdView.destroy()
            }
            else -> {

            }
        }
        // Cleared so that a later call, such as close() after a detach, finds null and does
        // nothing.
        mAdView = null
    }

    override fun close() {
        destroyAdView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (destroyOnDetach) {
            destroyAdView()
        }
    }
}
