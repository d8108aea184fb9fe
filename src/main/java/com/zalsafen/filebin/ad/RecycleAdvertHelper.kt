/*
 * Decides which advert slots of a RecyclerView list get a native banner view, and keeps those
 * views in a cache keyed by getAdPos. Three entry points pick advert indices with the caller's
 * checkIsAdvert and pass their keys to fetchCachedAdvert: the initial preload, the scroll pass and
 * the resume refresh. fetchCachedAdvert takes a view from FileBinAdManager's pool or starts a
 * direct load. The scroll pass records the visible advert indices and the advertPending flag, and
 * the other two entry points read them to skip work. releaseAdverts empties that state and the
 * cache, and the members at the end are aliases of these methods.
 */
package com.zalsafen.filebin.ad

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.Logger2
import com.zalsafen.filebin.base.ext.Ktx
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap

class RecycleAdvertHelper(private val positionMark: String = "deep_scan_recycler_item_banner") {

    private val logTag = RecycleAdvertHelper::class.java.simpleName

    /**
     * Time in ms of the last resumeAdvertForVisibleItems call, whether skipped or not; 0 means
     * never, so the first call always runs.
     */
    var lastResumeTime: Long = 0

    /**
     * Advert indices that were in the visible range at the last scroll pass; the next pass fetches
     * only indices not in this list.
     */
    private val advertPositions = arrayListOf<Int>()
    /**
     * Set by the scroll pass when any visible index is an advert; while true, the initial preload
     * and the resume refresh skip their fetches.
     */
    private var advertPending = false

    //广告缓存
    private val mNativeAdvertCacheMap by lazy {
        // Maps a cache key to its ad view; once a key is present, fetchCachedAdvert returns early
        // for it, so a slot is filled at most once until releaseAdverts clears the map.
        mutableMapOf<String, View>()
    }

    //正在直接加载广告的缓存键
    private val mNativeAdvertDirectStateMap by lazy {
        // A key is true while its direct load runs, which blocks a second direct load for that
        // key; the load callback sets it back to false.
        ConcurrentHashMap<String, Boolean>()
    }

    /**
     * 页面可见
     */
    fun isPageVisible(lifecycleOwner: LifecycleOwner): Boolean {
        // Only RESUMED counts as visible; any lower state returns false, so the initial preload
        // does nothing and the resume pageState rejects late loads.
        val result = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        Logger2.debug("checkPageVisible", result.toString(), false)
        return result
    }

    /**
     * 列表初始项广告加载
     * @param lifecycleOwner 宿主
     * @param listItemCount 列表元素总个数
     * @param primaryPage 当前可见页
     * @param preloadPageCount 预加载个数
     * @param needLoadLackAd 是否需要加载缺失广告
     * @param getAdPos 获取指定索引的广告索引
     * @param checkIsAdvert 判断指定索引是否广告
     */
    fun fetchAdvertForInitItems(
        lifecycleOwner: LifecycleOwner,
        listItemCount: Int,
        primaryPage: Int,
        preloadPageCount: Int,
        needLoadLackAd: Boolean,
        getAdPos: (Int) -> String,
        checkIsAdvert: (Int) -> Boolean
    ) {
        if (!isPageVisible(lifecycleOwner)) {
            return
        }
        if (preloadPageCount < 0) {
            return
        }
        // Counts down once per advert found, and an index is kept only while the count is at or
        // above zero; the scan from index 0 stops when the count hits 0 or at the last item.
        // Example: preloadPageCount 2 with adverts at 3, 8 and 15 keeps [3, 8]; with 0 nothing is
        // kept and the method returns.
        var preloadCanLoadCount = preloadPageCount
        val advertPositions = mutableListOf<Int>()

        if (listItemCount > 0) {
            var i = 0
            while (true) {

                if (onIsAdvertAndCount(checkIsAdvert, i)) {
                    preloadCanLoadCount--
                    if (preloadCanLoadCount >= 0) {
                        advertPositions.add(i)

                        if (0 == preloadCanLoadCount) {
                            break
                        }
                    }
                }

                if (i + 1 < listItemCount) {
                    i++
                } else {
                    break
                }

            }
        }
        if (advertPositions.isEmpty()) {
            return
        }
        // Only the primaryPage index is fetched, and only if it is among the kept adverts and no
        // scroll pass has seen a visible advert. Example: kept [3, 8] with primaryPage 8 fetches
        // getAdPos(8).
        if (advertPositions.contains(primaryPage)) {
            //可见
            if (!advertPending) {
                // With pageState { false } and an empty onFetchSuccess, only a view already in the
                // pool gets stored; a finished direct load only clears its in-flight flag and
                // logs.
                fetchCachedAdvert(
                    getAdPos(primaryPage),
                    needLoadLackAd,
                    pageState = { false },
                    onFetchSuccess = {

                    })
            }

        }
    }

    private fun onIsAdvertAndCount(checkIsAdvert: (Int) -> Boolean, index: Int): Boolean = checkIsAdvert(index)


    /**
     * RecyclerView广告异步加载控制
     * @param adapter 适配器
     * @param layoutManager Layout管理器
     * @param checkPageReady 是否需要加载缺失广告
     * @param getAdPos 获取指定索引的广告索引
     * @param checkIsAdvert 判断指定索引是否广告
     */
    fun fetchAdvertWhileScroll(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        layoutManager: LinearLayoutManager,
        checkPageReady: Boolean,
        getAdPos: (Int) -> String,
        checkIsAdvert: (Int) -> Boolean
    ) {
        this.advertPending = false

        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        if (firstVisiblePos < 0 || lastVisiblePos < 0) {
            return
        }

        //比较之前位置，新增的位置执行广告加载
        for (i in firstVisiblePos..lastVisiblePos) {
            if (checkIsAdvert(i)) {
                this.advertPending = true
                //新增的元素才需要去Load广告
                if (!advertPositions.contains(i)) {

                    // Example: the last pass saw adverts at [4], and now items 3..9 are visible
                    // with adverts at 4 and 8; only 8 is fetched here.
                    Logger2.debug(logTag, "diffAdvertUpdate [${i}]", false)

                    fetchCachedAdvert(
                        getAdPos(i),
                        checkPageReady,
                        pageState = { false },
                        onFetchSuccess = {
                            adapter.notifyItemChanged(i)
                        })
                }
            }
        }

        //更新广告位置信息
        advertPositions.clear()
        // Rebuilt from scratch each pass, so an advert that scrolls out and back in counts as new;
        // fetchCachedAdvert then returns early if its key is already cached.
        for (i in firstVisiblePos..lastVisiblePos) {
            if (checkIsAdvert(i)) {
                advertPositions.add(i)
            }
        }
    }

    /**
     * Fills one cache key in this order: a missing position config for positionMark or an already
     * cached key ends the call. A pooled view is stored and passed to onFetchSuccess at once.
     * Otherwise, with needLoadLackAd, one direct load per key starts, and its callback stores a
     * newly pooled view only if pageState() is true at that moment. Exceptions are logged and
     * swallowed.
     */
    private fun fetchCachedAdvert(
        cachedKey: String,
        needLoadLackAd: Boolean,
        pageState: () -> Boolean,
        onFetchSuccess: (View) -> Unit
    ) {
        Logger2.debug(logTag, "fetchCachedAdvert [$cachedKey] start", false)
        try {
            val position = AdDisplayConfigManager.getInstance().getPosition(positionMark)
                ?: return
            if (mNativeAdvertCacheMap.containsKey(cachedKey)) {
                return
            }

            val cachedAd = FileBinAdManager.pollUnifiedBannerAdView(Ktx.app, positionMark)
            if (null != cachedAd) {
                mNativeAdvertCacheMap[cachedKey] = cachedAd
                onFetchSuccess.invoke(cachedAd)
            } else if (needLoadLackAd) {
                //已在直接加载中则不重复加载
                if (true == mNativeAdvertDirectStateMap[cachedKey]) {
                    return
                }
                mNativeAdvertDirectStateMap[cachedKey] = true
                FileBinAdManager.directLoadAds(
                    position.adType,
                    position.adSizeType
                ) {
                    // Cleared before the page check, so even a discarded result lets a later call
                    // start a new direct load for this key.
                    mNativeAdvertDirectStateMap[cachedKey] = false
                    if (pageState.invoke()) {
                        val loadedAd = FileBinAdManager.pollUnifiedBannerAdView(Ktx.app, positionMark)
                        if (null != loadedAd) {
                            mNativeAdvertCacheMap[cachedKey] = loadedAd
                            onFetchSuccess.invoke(loadedAd)
                        }
                    } else {
                        Logger2.debug(logTag, "fetchCachedAdvert [$cachedKey] pageState is false", false)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.debug(logTag, "fetchCachedAdvert [$cachedKey] exception ${e.message}", false)
        }
    }

    /**
     * 释放广告加载器
     */
    fun releaseAdverts() {
        // Closes each cached view that implements Closeable, then clears the map; an exception
        // from close ends the loop before the clear and is swallowed.
        try {
            advertPending = false
            advertPositions.clear()
            for (cacheEntrySet in mNativeAdvertCacheMap.values) {
                if (cacheEntrySet is Closeable) {
                    cacheEntrySet.close()
                }
            }
            mNativeAdvertCacheMap.clear()
        } catch (e: Exception) {

        }
    }


    /**
     * RecyclerView从后台恢复时刷新可视范围的广告
     * @param lifecycleOwner 生命周期宿主
     * @param adapter 适配器
     * @param layoutManager Layout管理器
     * @param checkPageReady 是否需要加载缺失广告
     * @param getAdPos 获取指定索引的广告索引
     * @param checkIsAdvert 判断指定索引是否广告
     */
    fun resumeAdvertForVisibleItems(
        lifecycleOwner: LifecycleOwner,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        layoutManager: LinearLayoutManager,
        checkPageReady: Boolean,
        getAdPos: (Int) -> String,
        checkIsAdvert: (Int) -> Boolean
    ) {
        // 距上次调用不足3秒则跳过
        var isResumeFresh = false
        // A call within 3000 ms of the previous call is skipped, and the time is stored even then.
        // Example: calls at 10000, 12500 and 14000 ms run, skip, skip, because each gap to the
        // call before is at most 3000 ms.
        if (lastResumeTime == 0L) {
            isResumeFresh = false
        } else if (System.currentTimeMillis() - lastResumeTime <= 3000) {
            isResumeFresh = true
        }
        lastResumeTime = System.currentTimeMillis()
        if (isResumeFresh) {
            return
        }
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        if (firstVisiblePos < 0 || lastVisiblePos < 0) {
            return
        }

        // 滑动加载已发现可见广告时不再加载
        if (advertPending) {
            return
        }
        for (i in firstVisiblePos..lastVisiblePos) {
            if (checkIsAdvert(i)) {
                Logger2.debug(logTag, "resumeAdvertForVisibleItems $i", false)
                fetchCachedAdvert(
                    getAdPos(i),
                    checkPageReady,
                    pageState = {
                        //可见
                        isPageVisible(lifecycleOwner) && let {
                            // Read when a direct load finishes: the view is accepted only if the
                            // page is RESUMED and index i still lies between the current first and
                            // last visible positions. Example: i = 6 with visible range 9..15
                            // rejects it.
                            if (layoutManager.findFirstVisibleItemPosition().let { tFirst ->
                                    tFirst >= 0 && tFirst <= i
                                }) {
                                layoutManager.findLastVisibleItemPosition().let { tLast ->
                                    tLast >= 0 && i <= tLast
                                }
                            } else {
                                false
                            }
                        }
                    },
                    onFetchSuccess = {
                        Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                            // Posted to the front of the main queue on both the pooled path and
                            // the direct-load path, so the rebind runs on the main thread ahead of
                            // other pending messages.
                            adapter.notifyItemChanged(i)
                        }
                    })
            }
        }
    }

    // The names the screens call.
    val type get() = positionMark
    /**
     * nativeAdvertCacheMap, getAdViews and adStateMap all return the same live cache map; removing
     * a key from it lets that slot be fetched again.
     */
    val nativeAdvertCacheMap get() = mNativeAdvertCacheMap
    fun getAdViews() = mNativeAdvertCacheMap
    fun adStateMap() = mNativeAdvertCacheMap
    fun release() = releaseAdverts()
    fun destroy() = releaseAdverts()

    /**
     * bindAdvert and loadAds run fetchAdvertForInitItems, and refreshAds runs
     * fetchAdvertWhileScroll, with their arguments unchanged.
     */
    fun bindAdvert(lifecycleOwner: LifecycleOwner, listItemCount: Int, primaryPage: Int, preloadPageCount: Int, needLoadLackAd: Boolean,
                   getAdPos: (Int) -> String, checkIsAdvert: (Int) -> Boolean) =
        fetchAdvertForInitItems(lifecycleOwner, listItemCount, primaryPage, preloadPageCount, needLoadLackAd, getAdPos, checkIsAdvert)

    fun loadAds(lifecycleOwner: LifecycleOwner, listItemCount: Int, primaryPage: Int, preloadPageCount: Int, needLoadLackAd: Boolean,
                getAdPos: (Int) -> String, checkIsAdvert: (Int) -> Boolean) =
        fetchAdvertForInitItems(lifecycleOwner, listItemCount, primaryPage, preloadPageCount, needLoadLackAd, getAdPos, checkIsAdvert)

    fun refreshAds(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, layoutManager: LinearLayoutManager, checkPageReady: Boolean,
                   getAdPos: (Int) -> String, checkIsAdvert: (Int) -> Boolean) =
        fetchAdvertWhileScroll(adapter, layoutManager, checkPageReady, getAdPos, checkIsAdvert)

    /**
     * registerAdLoader, bind and bindAds all run resumeAdvertForVisibleItems, so they share one
     * 3000 ms skip window through lastResumeTime.
     */
    fun registerAdLoader(lifecycleOwner: LifecycleOwner, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, layoutManager: LinearLayoutManager,
                         checkPageReady: Boolean, getAdPos: (Int) -> String, checkIsAdvert: (Int) -> Boolean) =
        resumeAdvertForVisibleItems(lifecycleOwner, adapter, layoutManager, checkPageReady, getAdPos, checkIsAdvert)

    fun bind(lifecycleOwner: LifecycleOwner, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, layoutManager: LinearLayoutManager,
             checkPageReady: Boolean, getAdPos: (Int) -> String, checkIsAdvert: (Int) -> Boolean) =
        resumeAdvertForVisibleItems(lifecycleOwner, adapter, layoutManager, checkPageReady, getAdPos, checkIsAdvert)

    fun bindAds(lifecycleOwner: LifecycleOwner, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, layoutManager: LinearLayoutManager,
                checkPageReady: Boolean, getAdPos: (Int) -> String, checkIsAdvert: (Int) -> Boolean) =
        resumeAdvertForVisibleItems(lifecycleOwner, adapter, layoutManager, checkPageReady, getAdPos, checkIsAdvert)
}
