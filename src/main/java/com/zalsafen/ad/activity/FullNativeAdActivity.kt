/*
 * Shows one cached native ad full screen, and closes right away when no ad is available. onCreate
 * applies the host's theme and colors, reads the source and cache flag from the intent, and binds
 * the views. initData then takes an ad from AdMobAdCacheManager and picks a click config based on
 * the mediation adapter that served it. That config decides which widgets are clickable, whether
 * the bottom close button shows, the margins, and whether back works. Every close path finishes
 * the activity, and release then passes the source to the companion listener and clears it.
 */
package com.zalsafen.ad.activity

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.nativead.NativeAd
import com.zalsafen.ad.AdsInit
import com.zalsafen.ad.R
import com.zalsafen.ad.cache.AdMobAdCacheManager
import com.zalsafen.ad.config.FullNativeAdClickConfigManager
import com.zalsafen.ad.view.admob.FullAdMobNativeView
import adsdk.support.common.listener.AdFillCallback
import adsdk.support.common.util.DebugConfig

/**
 * 全屏原生广告
 */
class FullNativeAdActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mRoot: FrameLayout
    private lateinit var mFullAdNativeView: FullAdMobNativeView
    private lateinit var mRlMore: RelativeLayout
    private lateinit var mFlBack: FrameLayout
    private lateinit var mIvBack: ImageView
    /**
     * Stays empty unless the intent carries EXTRA_SOURCE. It tags the show events and is passed to
     * the close listener.
     */
    private var mSource = ""
    /**
     * Defaults to true when EXTRA_CACHE is absent, and is passed straight into the cache lookup.
     */
    private var mCacheAd: Boolean = true
    /**
     * Set by release, so onDestroy does not run release again after onPause already did on a
     * finishing pause.
     */
    private var isReleased = false
    private lateinit var mEntranceTitle: TextView

    /**
     * 初始化数据
     */
    private fun initData() {
        val cache = AdMobAdCacheManager.getInstance()
        // Without an ad the activity finishes before any view is bound or event is reported.
        // finish only schedules the close, so the return is what stops the rest of the method.
        val ad = cache.getAd(0, mCacheAd, 300) as NativeAd?
        if (ad == null) {
            finish()
            return
        }
        mFullAdNativeView.mUnifiedNativeAd = ad
        // A null responseInfo gives null here, which selects the "other" config.
        val mediationAdapterClassName = ad.responseInfo?.getMediationAdapterClassName()
        val fullNativeAdClickConfig =
            if (mediationAdapterClassName == AdMobAdapter::class.java.name) {
                FullNativeAdClickConfigManager.getInstance().getConfig("google admob native")
            } else {
                FullNativeAdClickConfigManager.getInstance().getConfig("other")
            }
        if (DebugConfig.debug) {
            Log.d("AdLog", "getFullNativeAdClickConfig mediationAdapterClassName=$mediationAdapterClassName currentAdClickConfig=$fullNativeAdClickConfig")
        }
        mFullAdNativeView.currentAdClickConfig = fullNativeAdClickConfig
        // Comparing to true means a missing config or a missing flag hides the bottom close
        // button.
        if (fullNativeAdClickConfig?.bottomCloseButtonVisible == true) {
            mFullAdNativeView.mLlClose.visibility = View.VISIBLE
            mFullAdNativeView.mBtnClose.setOnClickListener {
                finish()
            }
        } else {
            mFullAdNativeView.mLlClose.visibility = View.GONE
        }
        val store = ad.store
        val advertiser = ad.advertiser
        val headLine = ad.headline
        val body = ad.body
        val callToAction = ad.callToAction
        val rating = ad.starRating
        val icon = ad.icon
        val media = ad.mediaContent

        // Registering the icon, headline and body as asset views makes taps on them count as ad
        // clicks. Otherwise only the media and call-to-action views are clickable.
        if (mFullAdNativeView.currentAdClickConfig?.widgetCanClick == true) {
            mFullAdNativeView.mNativeAdView.iconView = mFullAdNativeView.mAdAppIcon
            mFullAdNativeView.mNativeAdView.headlineView = mFullAdNativeView.mAdHeadline
            mFullAdNativeView.mNativeAdView.bodyView = mFullAdNativeView.mAdSecondary
        }

        mFullAdNativeView.mNativeAdView.mediaView = mFullAdNativeView.mAdImage
        mFullAdNativeView.mNativeAdView.callToActionView = mFullAdNativeView.mAdCallToAction

        if (icon != null) {
            mFullAdNativeView.mAdAppIcon.visibility = View.VISIBLE
            mFullAdNativeView.mAdAppIcon.setImageDrawable(icon.drawable)
        } else {
            mFullAdNativeView.mAdAppIcon.visibility = View.GONE
        }

        mFullAdNativeView.mAdHeadline.setText(headLine)
        mFullAdNativeView.mAdSecondary.setText(body)

        mFullAdNativeView.mAdImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        // With no media content, the media view stays empty but is still registered.
        if (media != null) {
            mFullAdNativeView.mAdImage.setMediaContent(media)
        }

        mFullAdNativeView.mAdCallToAction.text = callToAction
        // setNativeAd runs after every asset view is assigned, so the registrations above take
        // effect.
        mFullAdNativeView.mNativeAdView.setNativeAd(ad)
        // margins in dp, converted to px
        if (mFullAdNativeView.currentAdClickConfig?.isLeftTopCloseButtonLapped == false) {
            (mFullAdNativeView.mAdImage.layoutParams as ConstraintLayout.LayoutParams).let {
                // Rounds to the nearest pixel using the system density. At 2.625, 30 dp gives
                // 78.75 + 0.5 = 79.25, truncated to 79 px. This only applies when a config exists
                // and the lapped flag is explicitly false; a null config keeps the layout
                // defaults.
                it.topMargin = (30 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                it.leftMargin = (15 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                it.rightMargin = (15 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            }
        }
        if (mFullAdNativeView.currentAdClickConfig?.callToActionSmaller == true) {
            // Narrows both buttons to 250 dp, for example 500 px at density 2.0 (500.5 truncated).
            mFullAdNativeView.mAdCallToAction.layoutParams.width = (250 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            mFullAdNativeView.mBtnClose.layoutParams.width = (250 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
        // The top-left close icon takes whatever square size the native view reports, so the two
        // stay matched.
        mIvBack.layoutParams.width = mFullAdNativeView.getCloseSize()
        mIvBack.layoutParams.height = mFullAdNativeView.getCloseSize()

        if (mFullAdNativeView.currentAdClickConfig?.isLeftTopCloseButtonLapped == false) {
            (mFullAdNativeView.layoutParams as FrameLayout.LayoutParams).topMargin = (20 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
        // The show is signalled twice, once through the callback with a fixed event name and once
        // through the loader, both tagged with mSource.
        AdsInit.getInstance().adCallback?.reportFailure("detail_ad_native_show", null, mSource, null)
        AdsInit.getInstance().adLoader?.onAdShow("native", mSource)
    }

    /**
     * 获取外部参数
     */
    private fun initIntentData() {
        // Missing extras leave mSource and mCacheAd at their defaults.
        val intent = intent ?: return
        val source = intent.getStringExtra(EXTRA_SOURCE)
        if (source != null) {
            mSource = source
        }
        mCacheAd = intent.getBooleanExtra(EXTRA_CACHE, true)
    }

    companion object {
        const val EXTRA_SOURCE: String = "EXTRA_SOURCE"
        const val EXTRA_CACHE: String = "EXTRA_CACHE"
        /**
         * Lives in the companion, so every instance shares it. The value set when release runs is
         * the one notified, and release then clears it.
         */
        var mineAdListener: AdFillCallback? = null
    }

    fun getDataTitle(): String {
        return "${javaClass.simpleName}$\\_$${mSource}"
    }

    override fun onBackPressed() {
        // Back works when no config was loaded or canBack is true. With canBack false or null, the
        // press is ignored.
        if (mFullAdNativeView.currentAdClickConfig == null || mFullAdNativeView.currentAdClickConfig?.canBack == true) {
            super.onBackPressed()
            AdsInit.getInstance().adCallback?.reportFailure("click_full_native_ad_close", "back", "", "")
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_more -> {
                // The host handles the entrance click before this screen finishes.
                AdsInit.getInstance().appDataProvider.onEntranceClick(this)
                AdsInit.getInstance().adCallback?.reportFailure("click_full_native_ad_bottom_entrance", "coin", "", "")
                finish()
            }
            R.id.fl_back -> {
                // Reported after finish, which only schedules the close, so the event is still
                // sent.
                finish()
                AdsInit.getInstance().adCallback?.reportFailure("click_full_native_ad_close", "left_top_close", "", "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout uses it. A value of 0
        // keeps the current theme.
        if (AdsInit.getInstance().appDataProvider.themeRes() != 0) {
            setTheme(AdsInit.getInstance().appDataProvider.themeRes())
        }
        if (DebugConfig.debug) {
            Log.d("FullNativeAdActivity", "onCreate this=${this}")
        }
        setContentView(R.layout.activity_full_native_ad)
        // Intent data must be read before initData, which uses mCacheAd for the lookup and mSource
        // for reporting.
        initIntentData()
        mRoot = findViewById(R.id.fl_root)
        // A color value of 0 cannot be applied here, because 0 means no override.
        if (AdsInit.getInstance().appDataProvider.backgroundColor() != 0) {
            mRoot.setBackgroundColor(AdsInit.getInstance().appDataProvider.backgroundColor())
        }
        mFullAdNativeView = findViewById(R.id.full_ad_native_view)
        mRlMore = findViewById(R.id.rl_more)
        mEntranceTitle = findViewById(R.id.title)
        if (!AdsInit.getInstance().appDataProvider.isMoreEntranceEnabled()) {
            mRlMore.visibility = View.GONE
        } else {
            // The title only replaces the layout text for positive resource ids.
            if (AdsInit.getInstance().appDataProvider.entranceTitleRes() > 0) {
                mEntranceTitle.setText(AdsInit.getInstance().appDataProvider.entranceTitleRes())
            }
        }
        mFlBack = findViewById(R.id.fl_back)
        mIvBack = findViewById(R.id.iv_back)
        mRlMore.setOnClickListener(this)
        mFlBack.setOnClickListener(this)
        // Runs last because it touches mFullAdNativeView and mIvBack, which would throw if they
        // were still uninitialized.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (DebugConfig.debug) {
            Log.d("FullNativeAdActivity", "onDestroy")
        }
        // When the activity is destroyed without having been finishing at pause, such as on a
        // system-initiated destroy, release still runs here.
        if (isReleased == false) {
            release()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a finishing pause releases, so moving the screen to the background keeps the
        // listener.
        if (isFinishing) {
            //释放现场
            release()
        }
    }

    private fun release() {
        isReleased = true
        // The listener is notified with the source and then cleared, so a later release does not
        // notify it again.
        mineAdListener?.onAdClose(mSource)
        mineAdListener = null
    }
}
