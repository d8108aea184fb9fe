package com.zalsafen.filebin.ad

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import ads.cache.AdFillCallback
import app.ad.gate.RemoteConfig2
import app.core.client.host.AdConfig
import app.prefs.PrefsHolder
import app.throttle.ClickThrottle
import app.trash.db.ThumbnailStore
import app.trash.host.AppContextProvider
import app.trash.host.AppHolder
import com.google.android.gms.ads.AdActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalsafen.ad.activity.CoverAdActivity
import com.zalsafen.ad.activity.MaxFullBannerAdActivity
import com.zalsafen.ad.cache.AdMobAdCacheManager
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.filebin.R
import com.zalsafen.filebin.module.main.ActivityMain
import com.zalsafen.filebin.module.main.ActivitySplash
import com.zalsafen.filebin.module.recycle.ui.DeleteFilesFragment
import com.zalsafen.filebin.module.scan.MediaListAdapter
import com.zalsafen.filebin.module.recycle.ui.fullscreen.DeleteMediaDetailFragment
import org.junit.After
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
import scan.list.item.AdItem
import java.io.File
import java.time.Duration

/** The ad jobs on the SDK stand-ins, from the app's start and through its screens. */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    private lateinit var app: Application
    private lateinit var host: SwitchableHost
    private lateinit var main: ActivityMain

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

    /** A first start: the privacy policy is not yet accepted, the guide was seen. */
    @Before
    fun freshStart() {
        app = ApplicationProvider.getApplicationContext()
        host = SwitchableHost(AppHolder.sRealInstance)
        AppHolder.sRealInstance = host
        PrefsHolder.session = PrefsHolder("file_bin_session") // this test's app, not an earlier one's
        PrefsHolder.prefs.putBoolean("guide_page_shawn", true)
        RemoteConfig2.lastShownTimes.clear()
        for ((lazy, field, kept) in singletons) field.set(lazy, kept.javaClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance())
    }

    @After
    fun restore() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        for ((lazy, field, kept) in singletons) field.set(lazy, kept)
    }

    /** The ad caches are singletons that outlive a test (with loads left in flight): each test starts a fresh process's. */
    private val singletons = listOf(MaxAdCacheManager::class.java to "instance", AdMobAdCacheManager::class.java to "instanceLazy").map { (cls, name) ->
        val lazy = cls.getDeclaredField(name).apply { isAccessible = true }.get(null) as Lazy<*>
        Triple(lazy, lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }, lazy.value!!)
    }

    @Test
    fun adsPreloadWhenThePolicyIsAcceptedAtStart() {
        start()
        val manager = MaxAdCacheManager.getInstance()
        assertTrue(manager.hasAdCache(2, 2))     // top_item_banner
        assertTrue(manager.hasAdCache(1, 0))     // back_home_interstitial
        assertTrue(manager.hasAdCache(20, 0))    // reward
        assertTrue(manager.hasAdCache(0, 200))   // native
        // the cached views outlive the screen that was in front when they loaded
        assertFalse(manager.pollOneAd<View>(2, false, 2)!!.context is Activity)
        assertFalse(manager.pollOneAd<View>(0, false, 200)!!.context is Activity)
    }

    @Test
    fun splashAdShowsOnStartAndOnReturnToTheForeground() {
        start()
        assertEquals(1, splashAds)
        RemoteConfig2.lastShownTimes["splash"] = System.currentTimeMillis() - 31_000 // half a minute away
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        val back = shadowOf(main).nextStartedActivity
        assertTrue(back.getBooleanExtra("back_to_front", false))
        assertEquals(ActivitySplash::class.java.name, back.component!!.className)
        launch(back)
        waitFor("splash ad on return") { splashAds.takeIf { it == 2 } }
    }

    @Test
    fun bannerShowsInTheRecycleBinList() {
        start()
        val empty = waitFor("empty bin") { binPage().requireView().findViewById<View>(R.id.ll_delete_empty_view).takeIf { it.isShown } }
        assertTrue(waitFor("banner") { empty.findViewById<ViewGroup>(R.id.fl_ad_container).texts().firstOrNull { it.startsWith("Ad") } } != null)
    }

    @Test
    fun bannerShowsInTheScanList() {
        repeat(12) { n ->
            File(Environment.getExternalStorageDirectory(), "DCIM/$n.png").apply { parentFile!!.mkdirs() }.outputStream()
                .use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        start()
        main.findViewById<View>(R.id.cv_deep_scan).performClick()
        val list = waitFor("scan list") {
            main.findViewById<View>(R.id.nav_host_fragment_container).all()
                .firstOrNull { it is RecyclerView && it.id == R.id.recycler_view && it.isShown && it.adapter!!.itemCount > 0 } as RecyclerView?
        }
        assertTrue(waitFor("banner") {
            val adRow = (list.adapter as MediaListAdapter).mData.indexOfFirst { it is AdItem } // once the scan has found enough
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            list.findViewHolderForAdapterPosition(adRow)?.itemView?.texts()?.firstOrNull { it.startsWith("Ad") }
        }.isNotEmpty())
    }

    @Test
    fun interstitialShowsOnLeavingAViewerAndNotAgainWithinTheInterval() {
        PrefsHolder.prefs.putBoolean("preview_scroll_arrow_guide", true) // guide seen: its arrow swings forever
        putInBin("photo.jpg")
        start()
        ShadowDialog.reset()
        val page = binPage()
        for (adShown in listOf(true, false)) {
            select(page).findViewById<View>(R.id.iv_file_image).performClick()
            waitFor("viewer") { navFragments().firstOrNull { it is DeleteMediaDetailFragment && it.view != null } }
            main.onBackPressedDispatcher.onBackPressed()
            idle(1)
            assertEquals(adShown, shownAd() != null)
            shownAd()?.dismiss()
            idle(1)
            assertTrue(MaxAdCacheManager.getInstance().hasAdCache(1, 0)) // refilled after the show
        }
    }

    @Test
    fun restoreBehindTheRewardedAdRestoresOnlyAfterTheReward() {
        val file = putInBin("photo.jpg")
        start()
        val page = binPage()
        select(page).findViewById<View>(R.id.ll_recover).performClick()
        val ask = waitFor("reward dialog") { page.childFragmentManager.findFragmentByTag("RewardAdAlertDialogFragment") as DialogFragment? }
        idle(1)
        ask.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        idle(1)
        val ad = shownAd()!!
        assertFalse(file.exists())
        ad.dismiss()
        waitFor("restored") { file.takeIf { it.exists() } }
    }

    @Test
    fun noAdShowsWithTheRemoteSwitchOff() {
        host.adSwitchOn = false
        start()
        assertEquals(0, ShadowDialog.getShownDialogs().size)
        val empty = waitFor("empty bin") { binPage().requireView().findViewById<View>(R.id.ll_delete_empty_view).takeIf { it.isShown } }
        idle(1)
        assertEquals(0, empty.findViewById<ViewGroup>(R.id.fl_ad_container).childCount)
    }

    @Test
    fun fullScreenBannerScreenCountsDownItsSkipAndCloses() {
        start()
        MaxAdCacheManager.getInstance().checkLoadAds(2, 300)
        idle(1)
        val events = Events()
        assertTrue(MaxAdCacheManager.getInstance().launchFullAd(main, "splash", 2, true, events))
        val intent = shadowOf(main).nextStartedActivity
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
    fun coverScreenOpensOverAnAdMobAdScreen() {
        start()
        val adScreen = Robolectric.buildActivity(AdActivity::class.java).create().get()
        assertEquals(CoverAdActivity::class.java.name, shadowOf(adScreen).nextStartedActivity.component?.className)
    }

    @Test
    fun viewerInsertsAnAdAfterEachIntervalOfItems() {
        start()
        val helper = PreviewScrollAdvertHelper()
        helper.preloadBanner()
        idle(1)
        val items = (0 until 7).map { "item$it" }
        val result = items.toMutableList()
        var inserted: Array<Int>? = null
        helper.smartInsert(items, result, items, 0, { key -> "ad:$key" }) { _, _, at -> inserted = at }
        assertEquals(listOf(-1, 2, 5), helper.getAdvertIndexList())
        assertEquals(listOf(-1, 3), inserted!!.toList())
        assertTrue(result[3].startsWith("ad:"))
    }

    @Test
    fun gateRefusesClosedPositionsAndWithinTheInterval() {
        start()
        val position = AdDisplayConfigManager.getInstance().getPosition("back_from_detail_interstitial")!!
        RemoteConfig2.lastShownTimes[position.position] = System.currentTimeMillis() - 10_000
        assertFalse(RemoteConfig2.canShowAd(position))
        RemoteConfig2.lastShownTimes[position.position] = System.currentTimeMillis() - 31_000
        assertTrue(RemoteConfig2.canShowAd(position))
        position.adSwitch = false
        assertFalse(RemoteConfig2.canShowAd(position))
        position.adSwitch = true
    }

    private val splashAds get() = ShadowDialog.getShownDialogs().count { it.window!!.decorView.texts().any { t -> t.startsWith("Ad") } }

    private fun shownAd(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The launcher as a phone opens it: the policy accepted, the splash (and its ad, closed) until the main screen. */
    private fun start() {
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        splash.findViewById<View>(R.id.startBtn).performClick()
        main = launch(next(splash)) as ActivityMain
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get().also { idle(1) }

    /** Runs the app, closing an ad that shows, until [activity] starts another screen. */
    private fun next(activity: Activity): Intent = waitFor("${activity.javaClass.simpleName} to go on") {
        shownAd()?.dismiss()
        shadowOf(activity).nextStartedActivity
    }

    /** The recycle-bin tab of the main screen, its "all" page shown. */
    private fun binPage(): DeleteFilesFragment {
        main.findViewById<BottomNavigationView>(R.id.main_navation).selectedItemId = R.id.menu_recycle
        return waitFor("bin page") {
            navFragments().lastOrNull()?.childFragmentManager?.fragments
                ?.firstOrNull { it is DeleteFilesFragment && it.isResumed && it.view != null } as DeleteFilesFragment?
        }
    }

    private fun navFragments(): List<Fragment> =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).childFragmentManager.fragments

    /** Clicks the first row; returns the detail panel it opens. */
    private fun select(page: Fragment): View {
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val row = waitFor("row") { list.findViewHolderForAdapterPosition(0) }.itemView
        Thread.sleep((ClickThrottle.lastTime + 600 - System.currentTimeMillis()).coerceIn(0, 600)) // a user's next tap comes after the list's click cooldown
        row.performClick()
        return waitFor("detail") { page.requireView().findViewById<View>(R.id.layout_right_detail).takeIf { it.isShown } }
    }

    /** A file deleted from storage as the protection layer keeps it: moved into ".trash" and recorded. */
    private fun putInBin(name: String): File {
        val original = File(Environment.getExternalStorageDirectory(), "Download/$name")
        val trash = File(app.getExternalFilesDir(".trash"), name)
        trash.writeText(name)
        ThumbnailStore.insertData(app, original.path, trash.path, 1_700_000_000_000L, trash.length(), "image/jpeg", 9011, "jpg", "0")
        return original
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100))
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : Any> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) { runCatching(get).getOrNull()?.let { return it }; idle(0) }
        throw AssertionError("timed out waiting for $what")
    }
}
