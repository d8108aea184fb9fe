/*
 * Displays a full-screen native ad. The constructors inflate a layout and look up its child views.
 * bindNativeAd then fills those views from an a_2 ad and a config returned by tw2.K, registers
 * them with the NativeAdView, and sets the close button, margins and widths from config flags. The
 * config is kept in a field so getCloseSize and onAttachedToWindow can read it later, so
 * bindNativeAd must run before the view is attached for the call-to-action animation to start. The
 * bottom close button finishes the hosting Activity and sends a tracking event.
 */
package com.zalsafen.ad.view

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

import androidx.constraintlayout.widget.ConstraintLayout

import c.k.b.e.a.w.a_2
import c.k.b.e.i.a.tw2
import c.k.b.e.i.a.w50

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.FullNativeAdClickConfig

class FullAdMobNativeView : AbstractDiaplayNativeAdView {
    lateinit var nativeAdView: NativeAdView
    lateinit var appIconView: ImageView
    lateinit var headlineView: TextView
    lateinit var adImageView: MediaView
    lateinit var callToActionView: TextView
    lateinit var secondaryView: TextView

    lateinit var closeLayout: LinearLayout
    lateinit var closeButton: TextView
    /**
     * Null until bindNativeAd runs. Every flag is compared with true or false explicitly, so a
     * null config turns off each optional behaviour.
     */
    private var config: FullNativeAdClickConfig.DataConfig? = null
    /**
     * Assigned only when the view is attached with the animate flag on, and cancelled on detach.
     */
    private var animator: ObjectAnimator? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }


    override fun bindNativeAd(nativeAd: a_2) {
        mUnifiedNativeAd = nativeAd
        config = tw2.K(nativeAd)
        // The bottom close row and its listener exist only when the flag is exactly true. A null
        // config or flag hides the row.
        if (config?.bottomCloseButtonVisible == true) {
            closeLayout.visibility = View.VISIBLE
            closeButton.setOnClickListener { onCloseClick(it) }
        } else {
            closeLayout.visibility = View.GONE
        }
        val store = nativeAd.i()
        val advertiser = nativeAd.b()
        val headline = nativeAd.e()
        val body = nativeAd.c()
        val cta = nativeAd.d()
        val starRating = nativeAd.h()
        val icon = (nativeAd as w50).c_4
        val mediaContent = nativeAd.f()

        // Icon, headline and body are registered as asset views only when widget clicks are
        // allowed. Media and call-to-action are always registered.
        if (config?.widgetCanClick == true) {
            nativeAdView.iconView = appIconView
            nativeAdView.headlineView = headlineView
            nativeAdView.bodyView = secondaryView
        }
        nativeAdView.mediaView = adImageView
        nativeAdView.callToActionView = callToActionView
        // A missing icon is set to GONE rather than left empty, so the layout closes the gap.
        if (icon != null) {
            appIconView.visibility = View.VISIBLE
            appIconView.setImageDrawable(icon.b_3)
        } else {
            appIconView.visibility = View.GONE
        }
        headlineView.text = headline
        secondaryView.text = body
        adImageView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        mediaContent?.also {

            adImageView.setMediaContent(mediaContent)
        }

        callToActionView.text = cta
        // Called after all asset views and the media content are assigned, so the ad is bound
        // against the final set of registered views.
        nativeAdView.setNativeAd(nativeAd)

        // Margins are added only when the flag is explicitly false, so a null config keeps the
        // layout's own margins. Pixels use the system density with +0.5f rounding: at density
        // 2.75, 30 dp gives 82.5 + 0.5 = 83 px.
        if (config?.isLeftTopCloseButtonLapped == false) {
            // 设置媒体视图的边距
            val params = adImageView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = (Resources.getSystem().displayMetrics.density * 30 + 0.5f).toInt()
            params.leftMargin = (Resources.getSystem().displayMetrics.density * 15 + 0.5f).toInt()
            params.rightMargin = (Resources.getSystem().displayMetrics.density * 15 + 0.5f).toInt()
        }

        // Both buttons get the same 250 dp width. At density 2 that is 500.5, which truncates to
        // 500 px.
        if (config?.callToActionSmaller == true) {
            callToActionView.layoutParams.width =
                (Resources.getSystem().displayMetrics.density * 250 + 0.5f).toInt()
            closeButton.layoutParams.width =
                (Resources.getSystem().displayMetrics.density * 250 + 0.5f).toInt()
        }
    }


    /**
     * Both constructors call this, so every lateinit view field is set before bindNativeAd can use
     * it.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ad_view_full_admob_native_ads, this)
        nativeAdView = findViewById(R.id.unified_native_ad_view)
        appIconView = findViewById(R.id.ad_app_icon)
        headlineView = findViewById(R.id.ad_headline)
        secondaryView = findViewById(R.id.ad_secondary)
        adImageView = findViewById(R.id.ad_image)
        callToActionView = findViewById(R.id.ad_call_to_action)
        closeLayout = findViewById(R.id.ll_close)
        closeButton = findViewById(R.id.btn_close)
    }


    /**
     * The view's context must be an Activity for the cast to succeed. The Activity is finished
     * first, then the close event is tracked.
     */
    private fun onCloseClick(v: View) {
        (this.context as Activity).finish()
        AdsInit.instance.get().tracker!!.track(
            "click_full_native_ad_close", "bottom_close", "", ""
        )
    }


    /**
     * The configured size is capped at 80 dp and defaults to 32 dp when config or size is null.
     * For example, a size of 100 at density 3 becomes 80 dp, then 240.5, then 240 px.
     */
    fun getCloseSize(): Int {
        return config?.leftTopCloseButtonSize?.coerceAtMost(80)?.let {
            (Resources.getSystem().displayMetrics.density * it + 0.5f).toInt()
        } ?: (Resources.getSystem().displayMetrics.density * 32 + 0.5f).toInt()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reads the config stored by bindNativeAd, so binding after attach starts no animation.
        if (config?.callToActionAnimate == true) {
            animator = tw2.z0(callToActionView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Does nothing if no animator was created.
        animator?.cancel()
    }


}
