package com.news

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.model.Result
import app.news.ad.manager.AdController
import app.news.ad.manager.DataProviderHolder
import app.news.ad.manager.ErrorReporter
import app.news.data.repo.NewsRepository
import app.news.data.repo.NewsServiceHolder
import app.prefs.PrefsHolder
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.news.ad.FeedNativeAdViewHolder
import com.news.model.News
import com.news.web.AppWebActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talvalia.newslist.R
import com.zalsafen.ad.cache.MaxAdCacheManager
import com.zalsafen.filebin.base.ext.Ktx
import com.zalsafen.filebin.module.main.ActivityMain
import kotlinx.coroutines.CompletableDeferred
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
    private val service = NewsServiceHolder.service
    /** The start index of each page the feed has asked the server for. */
    private val requests = ArrayList<Int>()
    /** While set, the server's answer for the second page waits for it. */
    @Volatile private var secondPageHeld: CompletableDeferred<Unit>? = null

    @Before
    fun startServer() {
        // the user has accepted the privacy policy on the splash screen, which starts the ad SDKs
        PrefsHolder.preferences.putBoolean("privacy_policy_accepted", true)
        Ktx.onPrivacyAccepted()
        NewsServiceHolder.service = object : NewsRepository by service {
            override suspend fun getNews(category: String?, startIndex: Int, count: Int): Result<News> {
                synchronized(requests) { requests.add(startIndex) }
                if (startIndex == 10) secondPageHeld?.await()
                return service.getNews(category, startIndex, count)
            }
        }
        val port = NewsServerStandIn.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("news_sp_config", Context.MODE_PRIVATE)
            .edit().putString("news_server_url", "http://127.0.0.1:$port/").commit()
    }

    @After
    fun stopServer() {
        NewsServiceHolder.service = service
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
    fun aFailingServerIsAskedOnceUntilTheUserPullsOrScrollsAgain() {
        NewsServerStandIn.failing = true
        val refresh = openNewsTab() as SmartRefreshLayout
        val list = refresh.findViewById<RecyclerView>(R.id.recyclerView)
        val error = main.findViewById<android.widget.TextView>(R.id.tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(main.getString(R.string.news_error), error.text)
        list.lay()
        waitFor(1_000)
        assertEquals(listOf(0), synchronized(requests) { requests.toList() })
        assertTrue((list.adapter as FeedAdapter).feedItems.isEmpty())

        // the server recovers: one pull shows the first page without the error text
        NewsServerStandIn.failing = false
        pull(refresh)
        assertEquals(View.GONE, error.visibility)
        assertEquals(listOf(0, 0), synchronized(requests) { requests.toList() })

        // a failed second page is asked for again only when the user scrolls again
        NewsServerStandIn.failing = true
        list.lay()
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.lay()
        waitFor { (list.adapter as FeedAdapter).feedItems.none { it is FeedPlaceholderItem } }
        list.lay()
        waitFor(1_000)
        assertEquals(listOf(0, 0, 10), synchronized(requests) { requests.toList() })
        NewsServerStandIn.failing = false
        list.scrollBy(0, -50)
        waitFor { (list.adapter as FeedAdapter).feedItems.count { it is FeedArticleItem } == 20 }
        assertEquals(listOf(0, 0, 10, 10), synchronized(requests) { requests.toList() })
    }

    @Test
    fun aPullWhileTheNextPageLoadsShowsOnlyTheNewFeedAndPagesOnFromIt() {
        val held = CompletableDeferred<Unit>().also { secondPageHeld = it }
        val refresh = openNewsTab() as SmartRefreshLayout
        val list = refresh.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FeedAdapter
        list.lay()
        list.scrollToPosition(adapter.itemCount - 1)
        list.lay()
        waitFor { synchronized(requests) { requests.toList() } == listOf(0, 10) }
        list.scrollToPosition(0) // back at the top, where a pull refreshes
        list.lay()
        pull(refresh)
        held.complete(Unit) // the old second page answers after the pull
        waitFor(500)
        assertEquals(10, adapter.feedItems.count { it is FeedArticleItem })

        list.lay()
        list.scrollToPosition(adapter.itemCount - 1)
        list.lay()
        waitFor { adapter.feedItems.count { it is FeedArticleItem } == 20 }
        assertEquals(listOf(0, 10, 0, 10), synchronized(requests) { requests.toList() })
        assertEquals(20, adapter.feedItems.filterIsInstance<FeedArticleItem>().map { it.article }.distinct().size)
    }

    @Test
    fun scrollingToTheEndAndBackOverAdsThatComeLateOrNeverDoesNotCrash() {
        // every other ad load fails (its cell stays empty until the list changes); the others load
        // only after the next swipe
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
        val adsSeen = HashSet<Int>()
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
                adapter.feedItems.filterIsInstance<FeedAdItem>().mapTo(adsSeen) { (it.nativeAdView as ViewGroup).childCount }
            }
        }
        assertEquals(25, adapter.feedItems.count { it is FeedArticleItem })
        assertTrue(!list.canScrollVertically(-1))
        assertTrue(adsSeen.contains(0) && adsSeen.contains(1))
    }

    /** Pulls the feed down and waits until a new list shows and the refresh has finished. */
    private fun pull(refresh: SmartRefreshLayout) {
        val adapter = refresh.findViewById<RecyclerView>(R.id.recyclerView).adapter as FeedAdapter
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

    @Test
    fun pullingToRefreshTwiceReloadsTheFeedTwiceWithItsAds() {
        val refresh = openNewsTab() as SmartRefreshLayout
        val adapter = refresh.findViewById<RecyclerView>(R.id.recyclerView).adapter as FeedAdapter
        repeat(2) {
            // the app's native ad cache is full again, as at the first load
            val cache = MaxAdCacheManager.getInstance().getCache(0)!!.getRepository(200).adCache
            MaxAdCacheManager.getInstance().checkLoadAds(0, 200)
            waitFor { cache.getAvailableSlots(false) == 0 }
            pull(refresh)
            val ads = adapter.feedItems.filterIsInstance<FeedAdItem>()
            assertTrue(ads.isNotEmpty())
            waitFor { ads.all { (it.nativeAdView as ViewGroup).childCount > 0 } }
        }
    }
}
