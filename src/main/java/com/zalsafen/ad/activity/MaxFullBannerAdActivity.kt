/*
 * Shows one cached banner ad full screen. The screen closes itself when no ad is cached, when the
 * user taps the skip label or back button, or when a seven second countdown runs out. onCreate
 * reads the intent extras first, because the skip flag picks the close mode. It binds the views,
 * sets up that mode and then takes a banner from MaxAdCacheManager. When the screen is torn down,
 * it asks the cache to reload and tells the shared listener once that the ad was dismissed.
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
import com.applovin.mediation.ads.MaxAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.AdPositionBean
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.ad.view.banner.MediumSplashBannerAdViewLayout
import ads.cache.AdFillCallback
import app.settings.DebugConfig

class MaxFullBannerAdActivity : AppCompatActivity() {

    /**
     * True gives the countdown skip label, false gives a back button with no timer.
     */
    private var mHaveSkip = false

    private lateinit var mRoot: FrameLayout
    private lateinit var mFlAdContainer: ViewGroup
    private lateinit var mTvAdSkip: TextView
    private lateinit var mIvBottomLogo: ImageView
    private lateinit var mTvBottomTitle: TextView
    /**
     * Only created in skip mode, so every cancel call goes through ?. and is a no-op in
     * back-button mode.
     */
    private var mTimer: CountDownTimer? = null
    private lateinit var mFlBack: FrameLayout
    private var mAdPositionBean: AdPositionBean? = null
    private var mSource: String = ""
    /**
     * Set by release so that onDestroy does not repeat a release that onPause already made.
     */
    private var isReleased = false

    companion object {
        const val TAG = "MaxFullBannerAdActivity"
        /**
         * Held in the companion, so all instances share one listener and the first release clears
         * it for everyone.
         */
        var mineAdListener: AdFillCallback? = null
    }

    // Notifies the listener with the source and drops it
    private fun release() {
        isReleased = true
        mineAdListener?.onDismissed(mSource)
        mineAdListener = null
    }

    private fun initIntentView() {
        // A missing extra becomes "default", not the empty string the field starts with.
        mSource = intent?.getStringExtra("EXTRA_SOURCE") ?: "default"
        mHaveSkip = intent?.getBooleanExtra("EXTRA_HAVE_SKIP", false) ?: false
        mAdPositionBean =
            intent.getSerializableExtra("EXTRA_AD_POSITION_BEAN") as AdPositionBean?
    }

    private fun initView() {
        mRoot = findViewById(R.id.fl_root)
        // A background colour of 0 keeps the layout's own background.
        if (AdsInit.getInstance().appDataProvider.backgroundColor() != 0) {
            mRoot.setBackgroundColor(AdsInit.getInstance().appDataProvider.backgroundColor())
        }
        mFlAdContainer = findViewById(R.id.fl_ad_container)
        mTvAdSkip = findViewById(R.id.tv_ad_skip)
        mIvBottomLogo = findViewById(R.id.iv_bottom_logo)
        mTvBottomTitle = findViewById(R.id.tv_bottom_title)
        mFlBack = findViewById(R.id.fl_back)
        mIvBottomLogo.setImageResource(AdsInit.getInstance().appDataProvider.bottomLogoRes())
        mTvBottomTitle.setText(AdsInit.getInstance().appDataProvider.bottomTitle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be applied before setContentView so the inflated views use it.
        if (AdsInit.getInstance().appDataProvider.themeRes() != 0) {
            setTheme(AdsInit.getInstance().appDataProvider.themeRes());
        }
        setContentView(R.layout.activity_full_banner_ad)
        // initData needs both the skip flag and the bound views, so these two calls must run
        // first; showBannerAd runs last and may finish at once.
        initIntentView()
        initView()
        initData()
        showBannerAd()
    }

    private fun initData() {
        if (mHaveSkip) {
            mFlBack.visibility = View.GONE
            mTvAdSkip.visibility = View.VISIBLE
            // Cancelling first stops further ticks from rewriting the label and stops onFinish
            // from calling finish a second time.
            mTvAdSkip.setOnClickListener {
                mTimer?.cancel()
                finish()
            }
            // Counts down the skip label and closes the screen when done
            mTimer = object : CountDownTimer(7000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    if (DebugConfig.isDebug) {
                        Log.v(TAG, "showBannerFullAd timer =$millisUntilFinished")
                    }
                    // Integer division floors the seconds, for example 6400 ms left shows 6.
                    mTvAdSkip.setText(getString(R.string.ad_skip, millisUntilFinished / 1000))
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

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a back press in skip mode would leave the timer running and calling finish
        // on a destroyed screen.
        mTimer?.cancel()
        mTimer = null
        // Asks the cache to refill after one banner was taken, with the same 2 and 300 arguments
        // used by pollOneAd.
        MaxAdCacheManager.getInstance()
            .checkLoadAds(2, 300)
        if (!isReleased) release()
    }

    override fun onPause() {
        super.onPause()
        // When finishing, the listener hears the dismissal here, earlier than onDestroy;
        // isReleased then makes onDestroy skip its release.
        if (isFinishing) release()
    }

    private fun showBannerAd() {
        val ad =
            MaxAdCacheManager.getInstance().pollOneAd(2, false, 300) as MaxAdView?
        if (ad == null) {
            finish()
            return
        }
        MaxAdCacheManager.getInstance().fillBannerAdCache(mFlAdContainer, ad, mSource, MediumSplashBannerAdViewLayout::class.java)
    }
}
