/*
 * Interface exposing sites as observable LiveData, with suspend refresh, follow and unfollow, plus
 * a paged news fetch by optional category.
 */
package app.news.data.repo

import androidx.lifecycle.LiveData
import app.model.Result
import com.news.model.News
import com.news.model.Site

interface NewsRepository {

  fun getSitesLiveData(): LiveData<Result<List<Site>>>

  suspend fun refreshSites()

  suspend fun follow(site: Site)

  suspend fun unfollow(site: Site)

  suspend fun getNews(category: String?, startIndex: Int, count: Int): Result<News>
}
