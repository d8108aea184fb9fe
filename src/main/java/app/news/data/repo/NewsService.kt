/*
 * Suspend interface that returns sites directly, follows or unfollows sites, and fetches paged
 * news by optional category.
 */
package app.news.data.repo

import app.model.Result
import com.news.model.News
import com.news.model.Site

interface NewsService {

  suspend fun getSites(): Result<List<Site>>

  suspend fun follow(site: Site)

  suspend fun unfollow(site: Site)

  suspend fun getNews(category: String?, startIndex: Int, count: Int): Result<News>
}
