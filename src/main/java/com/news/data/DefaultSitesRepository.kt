/*
 * Implements SitesRepository by sending news searches to the remote source and favorites to the
 * local one. Every save or delete ends with refreshFavorites, which reloads the local list into
 * the LiveData returned by getFavorites, so observers see each change.
 */
package com.news.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.news.model.News
import com.news.model.Site
import app.core.sites.SitesDataSource
import app.core.sites.SitesRepository
import app.core.result.Resource

class DefaultSitesRepository(
    val sitesRemoteDataSource: SitesDataSource,
    val sitesLocalDataSource: SitesDataSource
) : SitesRepository {

    /**
     * Stays empty until refreshFavorites first runs, so observers receive nothing before then.
     */
    private val favorites: MutableLiveData<Resource<List<Site>>> = MutableLiveData()

    override suspend fun loadNews(query: String, page: Int, pageSize: Int): Resource<News> {
        return sitesRemoteDataSource.loadNews(query,page,pageSize)
    }

    override suspend fun saveFavorite(site: Site) {
        sitesLocalDataSource.saveFavorite(site)
        refreshFavorites()
    }

    override suspend fun deleteFavorite(site: Site) {
       sitesLocalDataSource.deleteFavorite(site)
        refreshFavorites()
    }

    override fun getFavorites(): LiveData<Resource<List<Site>>> {
        return favorites
    }

    override suspend fun refreshFavorites() {
        val localSites: Resource<List<Site>> = sitesLocalDataSource.getFavorites()
        // Assigning value calls setValue, which LiveData allows only on the main thread, so
        // callers must resume there.
        favorites.value = localSites
    }

}
