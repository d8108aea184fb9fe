/*
 * A full-screen AdMob native view that inflates the ad fields plus a close row. On attach it
 * starts a call-to-action animation if config asks for one, and on detach it cancels that
 * animation. onCloseClick finishes the host Activity and reports the close through AdsInit's
 * callback.
 */
package com.zalsafen.ad.view.admob

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.FullNativeAdClickConfig

import lib.tools.android.app.ui.helper.FileUtils

import kotlin.math.min

class FullAdMobNativeView : AbstractDiaplayNativeAdView {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * The view's context must be an Activity, or the cast throws. adCallback must also be set, or
     * !! throws after finish() has already been requested.
     */
    fun onCloseClick(view: View) {
        (context as Activity).finish()
        AdsInit.instance.adCallback!!.reportFailure("click_full_native_ad_close", "bottom_close", "", "")
    }

    private var animator: ObjectAnimator? = null

    private lateinit var adView: NativeAdView
    private lateinit var appIcon: ImageView
    private lateinit var headline: TextView
    private lateinit var adImage: MediaView
    private lateinit var mAdCallToAction: TextView
    private lateinit var secondary: TextView

    private lateinit var closeLayout: LinearLayout
    private lateinit var closeButton: TextView

    private var config: FullNativeAdClickConfig.DataConfig? = null

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_full_admob_native_ads, this)
        adView = findViewById(R.id.unified_native_ad_view)
        appIcon = findViewById(R.id.ad_app_icon)
        headline = findViewById(R.id.ad_headline)
        secondary = findViewById(R.id.ad_secondary)
        adImage = findViewById(R.id.ad_image)
        mAdCallToAction = findViewById(R.id.ad_call_to_action)

        closeLayout = findViewById(R.id.ll_close)
        closeButton = findViewById(R.id.btn_close)
    }

    private fun getCloseSize(): Int {
        config?.let { config ->
            return (min(config.leftTopCloseButtonSize, 80) * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
        // With no config the size is 32 dp, so at density 3.0 it is 96 px.
        return (32 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Copied into a local because a mutable property cannot be smart-cast to non-null.
        val config = config
        if (config != null) {
            if (config.callToActionAnimate) {
                animator = FileUtils.startButtonAnimation(mAdCallToAction)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
}
