/*
 * Shows one cached native ad full screen, with a back button and an optional entrance row under
 * the ad. onCreate applies the theme and reads the intent before binding views. It then sets up
 * the entrance row from the app data provider and takes a native ad from MaxAdCacheManager,
 * closing the screen if none is cached. Either click finishes the screen and reports an event
 * through the ad callback. Teardown asks the cache to reload only when the caching extra allows
 * it, and tells the shared listener once that the ad was dismissed.
 */
package com.zalsafen.ad.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.bean.AdPositionBean
import com.zalsafen.ad.cache.MaxAdCacheManager
import ads.cache.AdFillCallback
import app.settings.DebugConfig

class MaxFullNativeAdActivity : AppCompatActivity(), View.OnClickListener {

    private var mSource: String = ""
    /**
     * Defaults to true; when the intent sets it false, onDestroy skips the cache reload.
     */
    private var mCacheAd = true
    private lateinit var mRoot: FrameLayout
    private lateinit var mFlAdContainer: FrameLayout
    private lateinit var mRlMore: RelativeLayout
    private lateinit var mEntranceTitle: TextView
    private lateinit var mFlBack: FrameLayout
    private lateinit var mIvBack: ImageView
    private var isReleased = false

    private var mAdPositionBean: AdPositionBean? = null

    companion object {
        /**
         * Shared by all instances; release nulls it, so only the first release delivers
         * onDismissed.
         */
        var mineAdListener: AdFillCallback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the inflated layout picks up the theme.
        if (AdsInit.getInstance().appDataProvider.themeRes() != 0) {
            setTheme(AdsInit.getInstance().appDataProvider.themeRes())
        }
        if (DebugConfig.isDebug) {
            Log.d("FullNativeAdActivity", "onCreate this=$this")
        }
        setContentView(R.layout.activity_max_full_native_ad)
        initIntentData()
        mRoot = findViewById(R.id.fl_root)
        if (AdsInit.getInstance().appDataProvider.backgroundColor() != 0) {
            mRoot.setBackgroundColor(AdsInit.getInstance().appDataProvider.backgroundColor())
        }
        mFlAdContainer = findViewById(R.id.fl_ad_container)
        mRlMore = findViewById(R.id.rl_more)
        mFlBack = findViewById(R.id.fl_back)
        mIvBack = findViewById(R.id.iv_back)
        mEntranceTitle = findViewById(R.id.title)
        // A disabled entrance hides the row; when enabled, the title is only replaced for a
        // positive resource id.
        if (!AdsInit.getInstance().appDataProvider.isMoreEntranceEnabled()) {
            mRlMore.visibility = View.GONE
        } else {
            if (AdsInit.getInstance().appDataProvider.entranceTitleRes() > 0) {
                mEntranceTitle.setText(AdsInit.getInstance().appDataProvider.entranceTitleRes())
            }
        }
        // The listener is attached even when the row is hidden, but a GONE view gets no clicks.
        mRlMore.setOnClickListener(this)
        mFlBack.setOnClickListener(this)
        initData()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_more -> {
                // The entrance action runs with this screen still alive, before the event report
                // and finish.
                AdsInit.getInstance().appDataProvider.onEntranceClick(this)
                AdsInit.getInstance().adCallback?.reportFailure(
                    "click_full_native_ad_bottom_entrance",
                    "coin",
                    "",
                    ""
                )
                finish()

            }
            R.id.fl_back -> {
                // finish only schedules closing, so the report below still runs.
                finish()
                AdsInit.getInstance().adCallback?.reportFailure(
                    "click_full_native_ad_close",
                    "left_top_close",
                    "",
                    ""
                )
            }
        }
    }

    private fun initData() {
        // The ad is removed from the cache here, and onDestroy asks for a reload of the same type
        // 0.
        val ad = MaxAdCacheManager.getInstance()
            .pollOneAd(0, false, 300) as MaxNativeAdView?
        if (ad == null) {
            finish()
            return
        }
        // mSource is already set here, because initIntentData runs before initData.
        MaxAdCacheManager.getInstance().showNativeView(mFlAdContainer, ad, mSource)
    }

    private fun initIntentData() {
        // With no intent, mSource stays empty and mCacheAd stays true.
        val bundle = intent ?: return
        val source = bundle.getStringExtra("EXTRA_SOURCE")
        if (source != null) {
            mSource = source
        }
        mCacheAd = bundle.getBooleanExtra("EXTRA_CACHE", true)
        mAdPositionBean =
            intent.getSerializableExtra("EXTRA_AD_POSITION_BEAN") as AdPositionBean?
    }

    // Notifies the listener with the source and drops it
    private fun release() {
        isReleased = true
        mineAdListener?.onDismissed(mSource)
        mineAdListener = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (DebugConfig.isDebug) {
            Log.d("FullNativeAdActivity", "onDestroy")
        }
        // Reloads only when caching is on, so a screen opened with caching off leaves the cache
        // alone.
        if (mCacheAd) {
            MaxAdCacheManager.getInstance()
                .checkLoadAds(0, 300)
        }
        // Covers teardown when onPause did not run release because the screen was not finishing
        // then.
        if (!isReleased) release()
    }

    override fun onPause() {
        super.onPause()
        // Releasing while finishing notifies the listener before onDestroy, which then sees
        // isReleased and skips.
        if (isFinishing) release()
    }

}
