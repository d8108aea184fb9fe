package app.news.data.repo

import android.content.Context
import app.model.Result
import app.news.ad.manager.DataProviderHolder
import com.google.gson.Gson
import com.news.model.News
import com.news.model.Site
import com.talvalia.newslist.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * NewsService over HTTP with JSON bodies. The server's address is the setting "news_server_url"
 * of the news settings ("news_sp_config"), else the resource news_server_url.
 */
class HttpNewsService : NewsService {

    private val gson = Gson()

    override suspend fun getSites(): Result<List<Site>> =
        request("sites") { gson.fromJson(it, Array<Site>::class.java).toList() }

    override suspend fun follow(site: Site) {
        request("follow", gson.toJson(site)) { }
    }

    override suspend fun unfollow(site: Site) {
        request("unfollow", gson.toJson(site)) { }
    }

    override suspend fun getNews(category: String?, startIndex: Int, count: Int): Result<News> {
        val query = "category=" + URLEncoder.encode(category ?: "", "UTF-8") + "&start=$startIndex&count=$count"
        return request("news?$query") { gson.fromJson(it, News::class.java) }
    }

    private fun baseUrl(): String {
        val context = DataProviderHolder.sDataProvider.context!!
        val prefs = context.getSharedPreferences("news_sp_config", Context.MODE_PRIVATE)
        return prefs.getString("news_server_url", null) ?: context.getString(R.string.news_server_url)
    }

    private suspend fun <T> request(path: String, body: String? = null, parse: (String) -> T): Result<T> =
        withContext(Dispatchers.IO) {
            try {
                val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
                connection.connectTimeout = 15_000
                connection.readTimeout = 15_000
                if (body != null) {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                try {
                    val code = connection.responseCode
                    if (code != HttpURLConnection.HTTP_OK) {
                        Result.Failure(code, connection.responseMessage)
                    } else {
                        Result.Success(parse(connection.inputStream.bufferedReader().use { it.readText() }))
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
}
