package com.zalsafen.filebin.module.scan.model

import android.os.Environment
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.recycle.observer.ObserverRegistry
import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import kotlinx.coroutines.isActive
import scan.list.DateStateStore
import scan.list.item.ListItem
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

/**
 * The media deep scan (source type 81): walks the primary storage for images (17), videos (33)
 * and audio (49), keeps one list per type and publishes each one grouped by day, filtered by its
 * bucket mask (1 large, 2 medium, 4 small; see DeepScanFilesModel.processFile).
 */
object DeepScanModel {
    private const val postIntervalMillis = 1000L
    private var lastPostTime = 0L

    val imageList = ArrayList<BaseMediaItemType>()
    val videoList = ArrayList<BaseMediaItemType>()
    val audioList = ArrayList<BaseMediaItemType>()

    /** The lists last published, the old side of the next diff. */
    var imageResultList = ArrayList<ListItem>()
    var videoResultList = ArrayList<ListItem>()
    var audioResultList = ArrayList<ListItem>()

    /** Collapsed state of each day header, by the day's start. */
    val imageArrowMap: MutableMap<Long, Boolean> = ConcurrentHashMap()
    val videoArrowMap: MutableMap<Long, Boolean> = ConcurrentHashMap()
    val audioArrowMap: MutableMap<Long, Boolean> = ConcurrentHashMap()

    /** Items moved to the bin from the preview; taken out of the lists on the next refresh. */
    val previewDeleteItems = ArrayList<BaseMediaItemType>()
    val pendingList get() = previewDeleteItems

    /** Bucket masks chosen in the filter dialog; the defaults are the dialog's reset state. */
    var imageFilterType = 3
    var videoFilterType = 7
    var audioFilterType = 7

    @Volatile
    var isScanning = false

    fun onCleared() = synchronized(this) {
        imageList.clear()
        videoList.clear()
        audioList.clear()
        imageResultList = ArrayList()
        videoResultList = ArrayList()
        audioResultList = ArrayList()
        imageArrowMap.clear()
        videoArrowMap.clear()
        audioArrowMap.clear()
        previewDeleteItems.clear()
        imageFilterType = 3
        videoFilterType = 7
        audioFilterType = 7
    }

    suspend fun deepScanFiles(
        imageData: MutableLiveData<ScanResultBean>,
        videoData: MutableLiveData<ScanResultBean>,
        audioData: MutableLiveData<ScanResultBean>,
        scanningData: MutableLiveData<Boolean>
    ) {
        if (isScanning) return
        isScanning = true
        ObserverRegistry.disabled = true
        scanningData.postValue(true)
        synchronized(this) {
            imageList.clear()
            videoList.clear()
            audioList.clear()
            postScanResults(imageData, videoData, audioData)
        }
        val root = Environment.getExternalStorageDirectory().absolutePath
        try {
            DeepScanFilesModel().getMediaFiles(arrayOf(root)) { item ->
                item.scanSource = 81
                synchronized(this) {
                    when (item.itemType) {
                        33 -> videoList.add(item)
                        49 -> audioList.add(item)
                        else -> imageList.add(item)
                    }
                    if (System.currentTimeMillis() - lastPostTime > postIntervalMillis) {
                        postScanResults(imageData, videoData, audioData)
                        lastPostTime = System.currentTimeMillis()
                    }
                }
            }
        } finally {
            isScanning = false
            ObserverRegistry.disabled = false
        }
        if (coroutineContext.isActive) {
            synchronized(this) { postScanResults(imageData, videoData, audioData) }
        }
        scanningData.postValue(false)
    }

    fun postScanResults(
        imageData: MutableLiveData<ScanResultBean>,
        videoData: MutableLiveData<ScanResultBean>,
        audioData: MutableLiveData<ScanResultBean>
    ) {
        imageResultList = postResult(imageList, imageFilterType, imageResultList, imageData)
        videoResultList = postResult(videoList, videoFilterType, videoResultList, videoData)
        audioResultList = postResult(audioList, audioFilterType, audioResultList, audioData)
    }

    private fun postResult(
        list: List<BaseMediaItemType>,
        filter: Int,
        oldList: List<ListItem>,
        data: MutableLiveData<ScanResultBean>
    ): ArrayList<ListItem> {
        val pair = filterAndGroup(list, filter)
        val diff = DiffUtil.calculateDiff(DeepScanRecyclerViewDiffCallback(oldList, pair.second))
        data.postValue(ScanResultBean(pair.first, pair.second, diff))
        return pair.second
    }

    /** The items that pass [filter] (-1 passes all), as day headers each followed by its items. */
    fun filterAndGroup(list: List<BaseMediaItemType>, filter: Int): Pair<Int, ArrayList<ListItem>> {
        val arrowMap = when {
            list === videoList -> videoArrowMap
            list === audioList -> audioArrowMap
            else -> imageArrowMap
        }
        return groupByDay(list, filter, arrowMap)
    }
}

/**
 * Keeps the items whose bucket shares a bit with [filter] (all when it is -1) and lays them out by
 * day, newest day first, through DateStateStore. first is the number of items kept.
 */
internal fun groupByDay(
    list: List<BaseMediaItemType>,
    filter: Int,
    arrowMap: Map<Long, Boolean>
): Pair<Int, ArrayList<ListItem>> {
    val result = ArrayList<ListItem>()
    val days = ArrayList<Long>()
    val groups = HashMap<Long, ArrayList<BaseMediaItemType>>()
    var count = 0
    for (item in list) {
        if (filter != -1 && (item.bucket and filter) == 0) continue
        count++
        groups.getOrPut(item.zeroModifyTimeStamp) {
            days.add(item.zeroModifyTimeStamp)
            ArrayList()
        }.add(item)
    }
    days.sortDescending()
    if (count > 0) DateStateStore.buildItemList(days, groups, arrowMap, result)
    return Pair(count, result)
}
