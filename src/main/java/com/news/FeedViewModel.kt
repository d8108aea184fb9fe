package com.news

import android.app.Application
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.Result
import app.news.ad.manager.DataProviderHolder
import app.news.data.repo.NewsServiceHolder
import com.talvalia.newslist.R
import core.feed.FeedAdItem
import core.feed.FeedArticleItem
import core.feed.FeedItem
import core.feed.FeedPlaceholderItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The feed's pages of articles from the news server, with an ad cell after every interval
 * articles (up to the most ads) of the list ad spec.
 */
class FeedViewModel(application: Application) : AndroidViewModel(application) {

    val homeItems = MutableLiveData<MutableList<FeedItem>?>()
    val dataLoading = MutableLiveData<Boolean?>(false)
    val dataError = MutableLiveData(false)
    val dataErrorMessage = MutableLiveData<String>()

    private var nextIndex = 0
    private var hasMore = true
    private var loadingMore = false
    private var failed = false
    private var loadJob: Job? = null

    fun refresh() {
        loadJob?.cancel()
        loadingMore = false
        nextIndex = 0
        hasMore = true
        dataError.value = false
        dataLoading.value = true
        load(ArrayList())
    }

    /**
     * The next page, unless one is on its way, the server had no more, or the last one failed and
     * the user has not scrolled since.
     */
    fun loadMore(scrolled: Boolean) {
        val items = homeItems.value as ArrayList<FeedItem>? ?: return
        if (loadingMore || !hasMore || dataLoading.value == true || failed && !scrolled) return
        loadingMore = true
        items.add(FeedPlaceholderItem)
        homeItems.value = items
        load(items)
    }

    private fun load(items: ArrayList<FeedItem>) {
        loadJob = viewModelScope.launch {
            val result = NewsServiceHolder.service.getNews(null, nextIndex, PAGE_SIZE)
            ensureActive()
            items.remove(FeedPlaceholderItem)
            failed = result !is Result.Success
            if (result is Result.Success) {
                dataError.value = false
                val spec = DataProviderHolder.getAdSpec(AD_MARK)
                var ads = items.count { it is FeedAdItem }
                for (article in result.value.articles) {
                    items.add(FeedArticleItem(article))
                    nextIndex++
                    if (spec != null && nextIndex % spec.getWidth() == 0 && ads < spec.getHeight()) {
                        items.add(FeedAdItem(FrameLayout(getApplication())))
                        ads++
                    }
                }
                hasMore = result.value.articles.size == PAGE_SIZE
            } else if (items.isEmpty()) {
                dataErrorMessage.value = getApplication<Application>().getString(R.string.news_error)
                dataError.value = true
            }
            loadingMore = false
            homeItems.value = items
            dataLoading.value = false
        }
    }

    companion object {
        const val PAGE_SIZE = 10
        const val AD_MARK = "news_list_banner"
    }
}
