package com.news

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.news.ad.manager.AdController
import app.news.ad.manager.DataProviderHolder
import app.news.ad.manager.ErrorReporter
import app.prefs.PrefsHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.ad.FeedNativeAdViewHolder
import com.news.web.AppWebActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talvalia.newslist.R
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.module.main.ActivityMain
import core.feed.FeedAdItem
import core.feed.FeedArticleItem
import core.feed.FeedPlaceholderItem
import newsserver.NewsServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The news tab of the main screen against the stand-in news server. */
@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {

    private lateinit var main: ActivityMain

    @Before
    fun startServer() {
        // the user has accepted the privacy policy on the splash screen, which starts the ad SDKs
        PrefsHolder.preferences.putBoolean("privacy_policy_accepted", true)
        Ktx.onPrivacyAccepted()
        val port = NewsServerStandIn.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("news_sp_config", Context.MODE_PRIVATE)
            .edit().putString("news_server_url", "http://127.0.0.1:$port/").commit()
    }

    @After
    fun stopServer() {
        NewsServerStandIn.failing = false
        NewsServerStandIn.stop()
    }

    /** Opens the news tab and waits until the feed has shown its first answer. */
    private fun openNewsTab(): View {
        main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        main.findViewById<BottomNavigationView>(com.zalsafen.filebin.R.id.main_navation).selectedItemId =
            com.zalsafen.filebin.R.id.fragment_news
        waitFor { main.findViewById<View>(R.id.loadingPB)?.visibility == View.GONE }
        return main.findViewById(R.id.refreshLayout)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun waitFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun RecyclerView.lay() {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    @Test
    fun newsTabListsArticlesPagesOnScrollAndShowsAnAdCell() {
        val list = openNewsTab().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FeedAdapter
        assertEquals(10, adapter.feedItems.count { it is FeedArticleItem })
        list.lay()
        val firstTitle = list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tv_title).text
        assertEquals("City council approves new bike lanes", firstTitle)

        for (expected in listOf(20, 25)) {
            list.scrollToPosition(adapter.itemCount - 1)
            list.lay()
            waitFor { adapter.feedItems.count { it is FeedArticleItem } == expected }
        }
        // the last page was short: the end of the list asks for no more
        list.scrollToPosition(adapter.itemCount - 1)
        list.lay()
        assertTrue(adapter.feedItems.none { it is FeedPlaceholderItem })

        list.scrollToPosition(3)
        list.lay()
        val adCell = list.findViewHolderForAdapterPosition(3) as FeedNativeAdViewHolder
        assertTrue(((adCell.itemView as ViewGroup).getChildAt(0) as ViewGroup).childCount > 0)
    }

    @Test
    fun tappingAnArticleOpensItsPage() {
        val list = openNewsTab().findViewById<RecyclerView>(R.id.recyclerView)
        list.lay()
        list.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val page = Robolectric.buildActivity(AppWebActivity::class.java, intent).setup().get()
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/article/1"))
    }

    @Test
    fun aServerErrorShowsTheErrorView() {
        NewsServerStandIn.failing = true
        openNewsTab()
        val error = main.findViewById<android.widget.TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(main.getString(R.string.news_error), error.text)
    }

    @Test
    fun scrollingToTheEndAndBackOverAdsThatComeLateOrNeverDoesNotCrash() {
        // every other ad load fails (its ad never comes); the others load only after the next swipe
        val app = DataProviderHolder.sDataProvider
        val lateAds = ArrayList<() -> Unit>()
        var loads = 0
        DataProviderHolder.sDataProvider = object : ErrorReporter by app {
            override val adController = object : AdController by app.adController {
                override fun load(onAdLoad: () -> Unit, onAdError: (reason: String) -> Unit) {
                    if (loads++ % 2 == 1) onAdError("no fill") else lateAds.add { app.adController.load(onAdLoad, onAdError) }
                }
            }
        }
        val list = openNewsTab().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FeedAdapter
        list.lay()
        for (dy in listOf(600, -600)) {
            val end = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < end &&
                (list.canScrollVertically(dy) || dy > 0 && adapter.feedItems.count { it is FeedArticleItem } < 25)) {
                list.scrollBy(0, dy)
                list.lay()
                lateAds.toList().also { lateAds.clear() }.forEach { it() }
                waitFor(100)
                list.lay()
            }
        }
        assertEquals(25, adapter.feedItems.count { it is FeedArticleItem })
        assertTrue(!list.canScrollVertically(-1))
        val ads = adapter.feedItems.filterIsInstance<FeedAdItem>().map { (it.nativeAdView as ViewGroup).childCount }
        assertTrue(ads.contains(0) && ads.contains(1))
    }

    @Test
    fun pullingToRefreshTwiceReloadsTheFeedTwice() {
        val refresh = openNewsTab() as SmartRefreshLayout
        val adapter = refresh.findViewById<RecyclerView>(R.id.recyclerView).adapter as FeedAdapter
        repeat(2) {
            val shown = adapter.feedItems
            val down = SystemClock.uptimeMillis()
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240f, 100f, 0))
            for (y in 150..700 step 50) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 240f, y.toFloat(), 0))
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 750, MotionEvent.ACTION_UP, 240f, 700f, 0))
            waitFor { adapter.feedItems !== shown && refresh.state == RefreshState.None }
            assertEquals(10, adapter.feedItems.count { it is FeedArticleItem })
        }
    }
}
