package com.news

import android.app.Application
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.model.Result
import app.news.ad.manager.AdController
import app.news.ad.manager.AdDimensions
import app.news.ad.manager.DataProviderHolder
import app.news.ad.manager.ErrorReporter
import app.news.data.repo.NewsServiceHolder
import kotlinx.coroutines.runBlocking
import newsserver.NewsServerStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsRepositoryTest {

    @Before
    fun startServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        DataProviderHolder.sDataProvider = object : ErrorReporter {
            override val context: Context = context
            override fun reportError(e: Exception) {}
            override val appId = ""
            override val adController: AdController get() = throw UnsupportedOperationException()
            override fun sendEvent(eventName: String) {}
            override fun getAdSpec(adMark: String): AdDimensions? = null
            override fun getLayoutId() = 0
        }
        val port = NewsServerStandIn.start()
        context.getSharedPreferences("news_sp_config", Context.MODE_PRIVATE).edit()
            .putString("news_server_url", "http://127.0.0.1:$port/").commit()
    }

    @After
    fun stopServer() {
        NewsServerStandIn.failing = false
        NewsServerStandIn.stop()
    }

    @Test
    fun pagesThroughTheServerByCategoryAndReportsItsErrors() = runBlocking {
        val repository = NewsServiceHolder.service
        val first = repository.getNews(null, 0, 10) as Result.Success
        val last = repository.getNews(null, 20, 10) as Result.Success
        assertEquals(10, first.value.articles.size)
        assertEquals(listOf(5, 0), listOf(last.value.articles.size, (repository.getNews(null, 30, 10) as Result.Success).value.articles.size))
        assertEquals("Observatory invites the public to watch a meteor shower", last.value.articles.last().title)
        val sport = repository.getNews("sport", 0, 10) as Result.Success
        assertEquals(3, sport.value.articles.size)

        NewsServerStandIn.failing = true
        assertEquals(500, (repository.getNews(null, 0, 10) as Result.Failure).code)
        NewsServerStandIn.stop()
        assertTrue(repository.getNews(null, 0, 10) is Result.Error)
    }
}
