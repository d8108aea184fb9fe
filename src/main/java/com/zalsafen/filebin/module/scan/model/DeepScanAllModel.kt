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
import scan.list.item.ListItem
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

/**
 * The all-folders scan (source type 145): walks every folder of the primary storage and keeps the
 * images, videos and audio found in one list, published grouped by day.
 */
class DeepScanAllModel {
    private val postIntervalMillis = 1000L
    private var lastPostTime = 0L

    val mediaList = ArrayList<BaseMediaItemType>()

    /** The list last published, the old side of the next diff. */
    var resultList = ArrayList<ListItem>()
    val allList get() = resultList

    /** Collapsed state of each day header, by the day's start. */
    val flagMap: MutableMap<Long, Boolean> = ConcurrentHashMap()
    val itemArrowMap get() = flagMap

    /** Items moved to the bin from the preview; taken out of the list on the next refresh. */
    val selectedItems = ArrayList<BaseMediaItemType>()
    val pendingList get() = selectedItems

    /** Bucket mask of the list; -1 keeps every item. */
    var filterType = -1

    @Volatile
    var isScanning = false

    fun onCleared() = synchronized(this) {
        mediaList.clear()
        resultList = ArrayList()
        flagMap.clear()
        selectedItems.clear()
    }

    suspend fun deepScanAllFiles(
        allData: MutableLiveData<ScanResultBean>,
        scanningData: MutableLiveData<Boolean>
    ) {
        if (isScanning) return
        isScanning = true
        ObserverRegistry.disabled = true
        scanningData.postValue(true)
        synchronized(this) {
            mediaList.clear()
            postScanResult(allData)
        }
        val root = Environment.getExternalStorageDirectory().absolutePath
        try {
            DeepScanFilesModel().getMediaFiles(arrayOf(root)) { item ->
                item.scanSource = 145
                synchronized(this) {
                    mediaList.add(item)
                    if (System.currentTimeMillis() - lastPostTime > postIntervalMillis) {
                        postScanResult(allData)
                        lastPostTime = System.currentTimeMillis()
                    }
                }
            }
        } finally {
            isScanning = false
            ObserverRegistry.disabled = false
        }
        if (coroutineContext.isActive) {
            synchronized(this) { postScanResult(allData) }
        }
        scanningData.postValue(false)
    }

    fun postScanResult(data: MutableLiveData<ScanResultBean>) {
        val pair = filterAndGroup(mediaList, filterType)
        val diff = DiffUtil.calculateDiff(DeepScanRecyclerViewDiffCallback(resultList, pair.second))
        resultList = pair.second
        data.postValue(ScanResultBean(pair.first, pair.second, diff))
    }

    fun filterAndGroup(list: List<BaseMediaItemType>, filter: Int): Pair<Int, ArrayList<ListItem>> =
        groupByDay(list, filter, flagMap)

    companion object {
        fun filterAndGroup(
            model: DeepScanAllModel,
            list: List<BaseMediaItemType>,
            flagMap: Map<Long, Boolean>
        ): Pair<Int, ArrayList<ListItem>> = groupByDay(list, model.filterType, flagMap)
    }
}
