/*
 * Shows a cached AdMob banner full-screen, with either a seven-second skip countdown or a back
 * button, and notifies a static fill callback when the screen closes. onCreate applies an optional
 * theme, reads the extras, binds the views, sets up skip or back, and then fetches the banner. If
 * no banner is cached, the activity finishes at once. release passes the source to mineAdListener
 * and then clears it. It runs from onPause when the activity is finishing, or from onDestroy if it
 * has not run yet.
 */
package com.zalsafen.ad.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import base.ads.core.listener.AdFillCallback
import base.ads.core.listener.FullBannerAdListener
import base.ads.core.log.DebugConfig
import base.ui.kit.widget.common.util.FileUtils
import com.google.android.gms.ads.AdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.cache.AdMobAdCacheManager
import com.zalsafen.ad.view.AbstractBannerAdViewLayout
import com.zalsafen.ad.view.banner.MediumSplashBannerAdViewLayout

class FullBannerAdActivity : AppCompatActivity() {

    /**
     * Chooses the countdown-with-skip mode when true and the back-button mode when false.
     */
    private var mHaveSkip: Boolean = false

    private lateinit var mFlAdContainer: ViewGroup

    private lateinit var mFlBack: FrameLayout

    private lateinit var mTvAdSkip: TextView

    private lateinit var mRoot: FrameLayout

    private lateinit var mIvBottomLogo: ImageView

    private lateinit var mTvBottomTitle: TextView

    private var mTimer: CountDownTimer? = null

    /**
     * Lets onDestroy skip release when onPause already ran it for a finishing activity.
     */
    private var isReleased: Boolean = false

    /**
     * Tag passed to the fill callback, the banner's listener and the show reports.
     */
    private var mSource: String = "default"

    private fun release() {
        isReleased = true
        mineAdListener?.onAdFilled(mSource)
        // Cleared after notifying, so each launch needs a newly assigned listener.
        mineAdListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme resource of 0 means no override. It is applied before setContentView so the
        // layout inflates with it.
        AdsInit.getInstance().appDataProvider.themeRes().takeIf { it != 0 }?.let {
            setTheme(it)
        }
        setContentView(R.layout.activity_full_banner_ad)
        initIntentView()
        initView()
        initData()
        showBannerAd()
    }

    override fun onDestroy() {
        // Stops the timer so onTick and onFinish do not touch views or call finish after
        // destruction.
        mTimer?.cancel()
        super.onDestroy()
        if (!isReleased) {
            release()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reports the fill as soon as the activity is known to be finishing, ahead of onDestroy.
        if (isFinishing) {
            release()
        }
    }

    fun initIntentView() {
        // A missing intent or extra gives source "default" and no skip.
        mSource = intent?.getStringExtra(EXTRA_SOURCE) ?: "default"
        mHaveSkip = intent?.getBooleanExtra(EXTRA_HAVE_SKIP, false) ?: false
    }

    fun initView() {
        mRoot = findViewById(R.id.fl_root)
        // A color of 0 is treated as unset and leaves the layout's background as it is.
        AdsInit.getInstance().appDataProvider.backgroundColor().takeIf { it != 0 }?.let {
            mRoot.setBackgroundColor(it)
        }
        mFlAdContainer = findViewById(R.id.fl_ad_container)
        mTvAdSkip = findViewById(R.id.tv_ad_skip)
        mIvBottomLogo = findViewById(R.id.iv_bottom_logo)
        mTvBottomTitle = findViewById(R.id.tv_bottom_title)
        mFlBack = findViewById(R.id.fl_back)
        mIvBottomLogo.setImageResource(AdsInit.getInstance().appDataProvider.bottomLogoRes())
        mTvBottomTitle.setText(AdsInit.getInstance().appDataProvider.bottomTitle())
    }

    fun initData() {
        if (mHaveSkip) {
            mFlBack.visibility = View.GONE
            mTvAdSkip.visibility = View.VISIBLE
            mTvAdSkip.setOnClickListener {
                // Cancelling first keeps onFinish from calling finish a second time.
                mTimer?.cancel()
                finish()
            }
            // Runs for 7000 ms with roughly one tick per second and finishes on expiry.
            mTimer = object : CountDownTimer(7000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val message = "showBannerFullAd timer =${millisUntilFinished}"
                    if (DebugConfig.isDebug) {
                        Log.v(TAG, message)
                    }
                    // Integer division shows whole seconds left, so 6400 ms displays as 6.
                    mTvAdSkip.text = getString(R.string.ad_skip, millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    if (DebugConfig.isDebug) {
                        Log.i(TAG, "showBannerFullAd onFinish")
                    }
                    finish()
                }
            }
            mTimer?.start()
        } else {
            mFlBack.visibility = View.VISIBLE
            mTvAdSkip.visibility = View.GONE
            mFlBack.setOnClickListener {
                finish()
            }
        }
    }

    fun showBannerAd(): Boolean {
        // The cached object is cast to AdView. A null result finishes the activity and returns
        // false before anything is bound.
        val bannerAd: AdView = AdMobAdCacheManager.getManager()
            .fetchAd(2, true, 300) as AdView?
            ?: run {
                finish()
                return false
            }
        fillBannerAdCache(mFlAdContainer, bannerAd, mSource)
        return true
    }

    private fun fillBannerAdCache(container: ViewGroup, adView: AdView, positionAdMark: String) {
        val message = "fillBannerAdCache  positionAdMark=$positionAdMark bannerAd=$adView"
        if (DebugConfig.isDebug) {
            Log.d("CacheAdManager", message)
        }
        // Wrap the cached banner in the splash-style layout and show it in the container
        val layout: AbstractBannerAdViewLayout? =
            FileUtils.createView(container.context, MediumSplashBannerAdViewLayout::class.java)
        if (layout != null) {
            layout.bindAdView(adView)
            // Clears the container so only this one banner layout is shown.
            container.removeAllViews()
            container.addView(layout)
        }
        // Replaces any listener the cached banner had with one tagged by this source.
        adView.adListener = FullBannerAdListener(positionAdMark)
        if (DebugConfig.isDebug) {
            Log.i("CacheAdManager", "fillBannerAdCache onAdShow")
        }
        // Reports the show event and notifies the ad loader. Each call is skipped when its target
        // is null.
        AdsInit.getInstance().adCallback?.reportFailure("detail_ad_banner_ad_show", "", positionAdMark, "")
        AdsInit.getInstance().adLoader?.onAdShow("banner", positionAdMark)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {

        const val TAG = "FullBannerAdActivity"

        const val EXTRA_SOURCE = "EXTRA_SOURCE"

        /**
         * 是否带跳过
         */
        const val EXTRA_HAVE_SKIP = "EXTRA_HAVE_SKIP"

        /**
         * Static, so it must be assigned before launching. release invokes it once and then sets
         * it to null.
         */
        var mineAdListener: AdFillCallback? = null
    }

}
