package app.news.data.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.Result
import com.news.model.News
import com.news.model.Site

/**
 * NewsRepository over a NewsService: articles come straight from the service, the followed sites
 * are kept in a LiveData that refreshSites, follow and unfollow bring up to date.
 */
class DefaultNewsRepository(private val service: NewsService) : NewsRepository {

    private val sites = MutableLiveData<Result<List<Site>>>()

    override fun getSitesLiveData(): LiveData<Result<List<Site>>> = sites

    override suspend fun refreshSites() {
        sites.postValue(service.getSites())
    }

    override suspend fun follow(site: Site) {
        service.follow(site)
        refreshSites()
    }

    override suspend fun unfollow(site: Site) {
        service.unfollow(site)
        refreshSites()
    }

    override suspend fun getNews(category: String?, startIndex: Int, count: Int): Result<News> =
        service.getNews(category, startIndex, count)
}
