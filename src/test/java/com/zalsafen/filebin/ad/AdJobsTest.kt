package com.zalsafen.filebin.ad

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import ads.cache.AdFillCallback
import app.ad.gate.RemoteConfig2
import app.core.client.host.AdConfig
import app.trash.host.AppContextProvider
import app.trash.host.AppHolder
import com.google.android.gms.ads.AdActivity
import com.zalsafen.ad.activity.CoverAdActivity
import com.zalsafen.ad.activity.MaxFullBannerAdActivity
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.config.ConfigManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The ad jobs on the SDK stand-ins, started the way the app starts the ad layer. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    private lateinit var app: Application
    private lateinit var activity: AppCompatActivity
    private lateinit var host: SwitchableHost

    /** The host the Application installs, with its remote ad switch settable. */
    private class SwitchableHost(real: AppContextProvider) : AppContextProvider by real {
        var adSwitchOn = true
        override val navigator: AdConfig = object : AdConfig by real.navigator {
            override val isAdSwitchOn get() = adSwitchOn && real.navigator.isAdSwitchOn
        }
    }

    private class Events : AdFillCallback() {
        val seen = mutableListOf<String>()
        override fun onShown(adMark: String) { seen += "shown" }
        override fun onDismissed(adMark: String) { seen += "dismissed" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun closeShownAd() {
        ShadowDialog.getLatestDialog().dismiss()
        idle()
    }

    @Before
    fun start() {
        // The Application from the manifest has run; the user accepts the privacy policy, which
        // starts the ad SDKs, and the splash screen waits for the config.
        app = ApplicationProvider.getApplicationContext()
        host = SwitchableHost(AppHolder.sRealInstance)
        AppHolder.sRealInstance = host
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        RemoteConfig2.lastShownTimes.clear()
        runBlocking { ConfigManager.loadConfig(app) }
        Ktx.onPrivacyAccepted()
        idle()
    }

    @Test
    fun adsPreloadOnceTheSdkHasStarted() {
        val manager = MaxAdCacheManager.getInstance()
        assertTrue(manager.hasAdCache(2, 2))     // top_item_banner
        assertTrue(manager.hasAdCache(1, 0))     // back_home_interstitial
        assertTrue(manager.hasAdCache(20, 0))    // reward
        assertTrue(manager.hasAdCache(0, 200))   // native
    }

    @Test
    fun bannerShowsInTheListAndAboveTheViewer() {
        FileBinAdManager.checkLoadAdsForPosition("recycle_recycler_item_banner")
        idle()
        val helper = RecycleAdvertHelper("recycle_recycler_item_banner")
        helper.bindAdvert(activity, 5, 1, 2, true, { "ad_$it" }, { it == 1 })
        val row = FrameLayout(activity)
        var shown = false
        FileBinAdManager.displayRecyclerViewAdItem(helper.getAdViews(), row, "ad_1") { shown = it }
        assertTrue(shown)
        assertTrue(row.texts().any { it.startsWith("Ad") })

        val top = FrameLayout(activity)
        FileBinAdManager.fillUnifiedBannerAd(activity.lifecycle, top, "top_item_banner")
        idle()
        assertTrue(top.texts().any { it.startsWith("Ad") })
    }

    @Test
    fun interstitialShowsOnLeavingAViewerAndNotAgainWithinTheInterval() {
        assertTrue(FileBinAdManager.showUnifiedFullAd(activity, "back_from_detail_interstitial"))
        idle()
        closeShownAd()
        assertTrue(MaxAdCacheManager.getInstance().hasAdCache(1, 0))
        assertFalse(FileBinAdManager.showUnifiedFullAd(activity, "back_from_detail_interstitial"))
    }

    @Test
    fun fullScreenBannerScreenCountsDownItsSkipAndCloses() {
        MaxAdCacheManager.getInstance().checkLoadAds(2, 300)
        idle()
        val events = Events()
        assertTrue(MaxAdCacheManager.getInstance().launchFullAd(activity, "splash", 2, true, events))
        val intent = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(MaxFullBannerAdActivity::class.java, intent).setup()
        val skip = screen.get().findViewById<TextView>(R.id.tv_ad_skip)
        assertEquals(View.VISIBLE, skip.visibility)
        assertTrue(screen.get().findViewById<View>(R.id.fl_ad_container).texts().any { it.startsWith("Ad") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        assertEquals(listOf("shown", "dismissed"), events.seen)
    }

    @Test
    fun restoreBehindTheRewardedAdRunsOnlyAfterTheReward() {
        var restored = false
        assertTrue(FileBinAdManager.showRecycleRecoverAd { restored = true })
        idle()
        assertFalse(restored)
        closeShownAd()
        assertTrue(restored)
    }

    @Test
    fun splashAdShowsOnStartAndClosingContinues() {
        FileBinAdManager.checkLoadAds(10, 300)
        idle()
        val events = Events()
        assertTrue(FileBinAdManager.showSplashFullAd(activity, "splash", events))
        idle()
        closeShownAd()
        assertEquals(listOf("shown", "dismissed"), events.seen)
    }

    @Test
    fun coverScreenOpensOverAnAdMobAdScreen() {
        val adScreen = Robolectric.buildActivity(AdActivity::class.java).create().get()
        assertEquals(CoverAdActivity::class.java.name, shadowOf(adScreen).nextStartedActivity.component?.className)
    }

    @Test
    fun viewerInsertsAnAdAfterEachIntervalOfItems() {
        val helper = PreviewScrollAdvertHelper()
        helper.preloadBanner()
        idle()
        val items = (0 until 7).map { "item$it" }
        val result = items.toMutableList()
        var inserted: Array<Int>? = null
        helper.smartInsert(items, result, items, 0, { key -> "ad:$key" }) { _, _, at -> inserted = at }
        assertEquals(listOf(-1, 2, 5), helper.getAdvertIndexList())
        assertEquals(listOf(-1, 3), inserted!!.toList())
        assertTrue(result[3].startsWith("ad:"))
    }

    @Test
    fun gateRefusesWhenSwitchedOffClosedOrWithinTheInterval() {
        val position = AdDisplayConfigManager.getInstance().getPosition("back_from_detail_interstitial")!!
        RemoteConfig2.lastShownTimes[position.position] = System.currentTimeMillis() - 10_000
        assertFalse(RemoteConfig2.canShowAd(position))
        RemoteConfig2.lastShownTimes[position.position] = System.currentTimeMillis() - 31_000
        assertTrue(RemoteConfig2.canShowAd(position))

        position.adSwitch = false
        assertFalse(RemoteConfig2.canShowAd(position))
        position.adSwitch = true

        host.adSwitchOn = false
        val top = FrameLayout(activity)
        FileBinAdManager.fillUnifiedBannerAd(activity.lifecycle, top, "top_item_banner")
        idle()
        assertEquals(0, top.childCount)
        assertFalse(FileBinAdManager.showRecycleRecoverAd { })
    }
}
