/*
 * Walks a document tree breadth-first from a URI and collects image, video and audio files larger
 * than 100 bytes into mediaList, sorting each into a size bucket by duration or pixel dimensions.
 * While the walk runs, each found item may trigger postScanResult, at most once per
 * minRefreshInterval. postScanResult groups mediaList by day through filterAndGroup, diffs the new
 * list against the previous resultList and posts a ScanResultBean. A final post follows a walk
 * that finishes uncancelled. isScanning blocks a second scan, and ObserverRegistry.disabled is set
 * during the scan and cleared again before each later return.
 */
package com.zalsafen.filebin.module.scan.model

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Pair
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.recycle.observer.ObserverRegistry
import app.trash.host.AppHolder
import app.util2.DateFormatter
import app.util2.FileTypeDetector
import app.util2.Logger2
import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.item.AudioItemBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.item.ImageItemBean
import com.zalsafen.filebin.module.scan.item.VideoItemBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import lib.files.FileUtils
import scan.list.DateStateStore
import scan.list.item.ListItem
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

class DeepScanDataModel {
    private val TAG = "DeepScanDataModel"
    /**
     * Wall-clock ms of the last throttled post; because it starts at 0, the first item found after
     * construction posts at once.
     */
    var lastScanTime = 0L
    /**
     * Example: if the last post was at t=5000, an item found at 5800 does not post, but one found
     * at 6001 does.
     */
    val minRefreshInterval = 1000L
    /**
     * True while a walk is in progress; a call to deepScanDataFiles that sees it set returns
     * without posting anything.
     */
    @Volatile
    var isScanning = false

    /**
     * Every accepted file, appended in walk order by processFile; each post regroups the whole
     * list.
     */
    val mediaList = ArrayList<BaseMediaItemType>()
    /**
     * The last flattened list that was posted, used as the old side of the next diff; it is
     * replaced rather than cleared, so the list held by an earlier bean is left unchanged.
     */
    var resultList = ArrayList<ListItem>()
    val pendingList = ArrayList<BaseMediaItemType>()
    /**
     * Passed to DateStateStore.buildItemList on every grouping, so its entries carry over from
     * post to post until onCleared.
     */
    val arrowMap: MutableMap<Long, Boolean> = ConcurrentHashMap<Long, Boolean>()

    fun onCleared() = synchronized(this) {
        mediaList.clear()
        resultList = ArrayList()
        pendingList.clear()
        arrowMap.clear()
    }

    /**执行分发结果*/
    fun postScanResult(data: MutableLiveData<ScanResultBean>) {
        // diff 参数
        val oldList = this.resultList
        // 压缩为一级列表
        val dealMediaListResult = filterAndGroup(mediaList)
        // Diffs the whole previous list against the whole new list on the calling thread.
        val diff: DiffUtil.DiffResult = DiffUtil.calculateDiff(
            DeepScanRecyclerViewDiffCallback(
                oldList,
                dealMediaListResult.second
            )
        )
        // The first value of the pair is the count of items that passed the filter, not the number
        // of rows.
        val bean = ScanResultBean(dealMediaListResult.first, dealMediaListResult.second, diff)
        // Stored before posting so that the next call diffs against exactly this list.
        resultList = bean.resultItemList
        Logger2.log(TAG, "generateScanResultBean:[${this.resultList.size}]", false)
        // postValue lets this run off the main thread; LiveData keeps only the latest pending
        // value, so rapid posts can merge into one.
        data.postValue(bean)
    }

    suspend fun deepScanDataFiles(
        uri: Uri?,
        liveDataScanResultBean: MutableLiveData<ScanResultBean>,
        scanning: MutableLiveData<Boolean>,
    ) {
        if (isScanning) return

        // Resets the results and posts an empty list, so observers see the old rows removed before
        // new ones arrive.
        mediaList.clear()
        resultList = ArrayList()
        postScanResult(liveDataScanResultBean)

        // 设置开始搜索标记
        scanning.postValue(true)
        isScanning = true
        ObserverRegistry.disabled = true

        Logger2.log(
            "rowan-deepScanDataFiles",
            "uri[$uri]",
            false
        )
        val context = AppHolder.context
        // May yield null, which is handled just below.
        val documents = FileUtils.getDocumentFile(context, uri)
        Logger2.log(
            "rowan-deepScanDataFiles",
            "documents:[${documents?.name}]",
            false
        )
        // No root document: undoes both flags and ends without a further post.
        if (documents == null) {
            isScanning = false
            ObserverRegistry.disabled = false
            scanning.postValue(false)
            return
        }

        // Runs after each accepted item. A post happens only if the coroutine is still active and
        // more than minRefreshInterval has passed since lastScanTime; otherwise the item waits for
        // a later post.
        val onItem: suspend (BaseMediaItemType) -> Unit = { item ->
            synchronized(this) {
                if (coroutineContext.isActive) {
                    if (System.currentTimeMillis() - lastScanTime > minRefreshInterval) {
                        Logger2.log(TAG, "dealMediaListResult start ===$this", false)
                        postScanResult(liveDataScanResultBean)
                        Logger2.log(
                            TAG,
                            "dealMediaListResult end dataResult=${resultList.size} ",
                            false
                        )
                        lastScanTime = System.currentTimeMillis()
                    }
                }
            }
        }
        // Runs inline in this coroutine and returns once the queue is empty or the coroutine is
        // cancelled.
        getMediaFiles(
            documents,
            onItem
        )
        // Cleared before the cancellation check so that both paths below leave it false.
        isScanning = false
        val shouldRun = coroutineContext.isActive
        // Cancelled: no final post, and mediaList keeps whatever was found so far.
        if (!shouldRun) {
            ObserverRegistry.disabled = false
            scanning.postValue(false)
            return
        }

        Logger2.log(TAG, "getMediaFiles complete dataResult=${resultList.size} ", false)
        // 关闭开始搜索标记
        ObserverRegistry.disabled = false
        delay(20)

        // This unconditional post picks up items found since the last throttled post.
        postScanResult(liveDataScanResultBean)
        scanning.postValue(false)
    }

    private suspend fun getMediaFiles(
        document: DocumentFile,
        onItemFound: suspend (BaseMediaItemType) -> Unit,
    ) {
        // The queue starts with the root; removeAt(0) takes entries in FIFO order, so the walk is
        // breadth-first.
        val files = arrayListOf(document)
        // Cancellation is checked before each directory is taken from the queue.
        while (files.isNotEmpty() && coroutineContext.isActive) {
            val file = files.removeAt(0)
            Logger2.log("rowan::getMediaFiles", "${file.name}", false)
            if (file.isDirectory) {
                // Files are processed as soon as they are listed, while subdirectories are queued
                // for later.
                file.listFiles().forEach { child ->
                    if (child.isDirectory) {
                        val name = child.name
                        // 跳过无名、日志和临时目录
                        val isTemp = child.name?.contains("temp")
                        val isLog = child.name?.contains("log")
                        if (name != null && !(isTemp == true || isLog == true)) {
                            files.add(child)
                        }
                    } else {
                        processFile(child, onItemFound)
                    }
                }
            } else {
                // Reached only when the root itself is a file.
                processFile(file, onItemFound)
            }
        }
    }

    private suspend fun processFile(child: DocumentFile, onItemFound: suspend (BaseMediaItemType) -> Unit) {
        // Stops work on cancellation even in the middle of a directory listing.
        if (!coroutineContext.isActive) return
        // 不大于100字节的文件不考虑
        if (child.length() > 100) {
            if (!child.isFile) {
                return
            }
            // 类型: 17 图片, 33 视频, 49 音频
            val itemTypePair = FileTypeDetector.getDocumentItemType(child)

            // Files of any other type are ignored.
            if (itemTypePair.first == 49 || itemTypePair.first == 33 || itemTypePair.first == 17) {
                val uri = child.uri.toString()
                val length = child.length()
                val lastModified = child.lastModified()
                // The start-of-day timestamp becomes the grouping key in filterAndGroup.
                val lastMidifyZeroMills = DateFormatter.startOfDay(lastModified)
                Logger2.log("rowan-deep-scan", "filter file [$uri] [$length] [$lastModified]", false)

                val fileInfo = when (itemTypePair.first) {
                    49 -> {
                        AudioItemBean(
                            uri,
                            lastModified,
                            length
                        )
                    }
                    33 -> {
                        VideoItemBean(
                            uri,
                            lastModified,
                            length
                        )
                    }
                    else -> {
                        ImageItemBean(
                            uri,
                            lastModified,
                            length
                        )
                    }
                }
                // Every accepted item starts out checked.
                fileInfo.checked = true
                // 分类: 1 大, 2 普通, 4 小, 8 其他
                fileInfo.bucket = try {
                    // Any exception while reading metadata or bounds sends the item to bucket 8.
                    when (itemTypePair.first) {
                        49 -> {
                            val metaData = MediaMetadataRetriever()
                            val duration = try {
                                metaData.setDataSource(AppHolder.context, child.uri)
                                // The duration is in ms, and missing metadata gives 0, which means
                                // bucket 4. Example: a 5-minute track (300000) is over 60000, so
                                // it goes to bucket 2.
                                metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                                    ?: 0L
                            } finally {
                                // Released in finally, even when setDataSource throws.
                                metaData.release()
                            }
                            when {
                                duration > 600_000 -> /*大于10分钟*/ 1
                                duration > 60_000 -> /*大于1分钟*/ 2
                                else -> 4
                            }
                        }

                        33 -> {
                            val metaData = MediaMetadataRetriever()
                            val duration = try {
                                metaData.setDataSource(AppHolder.context, child.uri)
                                metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                                    ?: 0L
                            } finally {
                                metaData.release()
                            }
                            when {
                                // Example: a 10-minute video (600000) is over 240000 but not over
                                // 1200000, so it goes to bucket 2.
                                duration > 1_200_000 -> /*大于20分钟*/ 1
                                duration > 240_000 -> /*大于4分钟*/ 2
                                else -> 4
                            }
                        }

                        17 -> {
                            val option = BitmapFactory.Options()
                            // Only the image header is decoded, which fills outWidth and outHeight
                            // without allocating pixels.
                            option.inJustDecodeBounds = true
                            AppHolder.context.contentResolver.openInputStream(child.uri).use { istream ->
                                BitmapFactory.decodeStream(istream, null, option)
                            }
                            Rect(0, 0, option.outWidth, option.outHeight).let { r ->
                                when {
                                    // Either side at 1280 or more means bucket 1. Examples:
                                    // 1920x1080 gives 1, 256x256 gives 4, and 200x300 gives 2. A
                                    // failed decode leaves -1 sizes, which gives 4.
                                    r.width() >= 1280 || r.height() >= 1280 -> /*大图*/ 1
                                    r.width() <= 256 && r.height() <= 256 -> /*小图*/ 4
                                    else -> /*普通*/ 2
                                }
                            }
                        }

                        else -> {
                            8
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    8
                }
                fileInfo.zeroModifyTimeStamp = lastMidifyZeroMills
                fileInfo.tag = itemTypePair.second
                fileInfo.scanSource = 0x81
                // The item is added before the callback, so a post triggered by it already
                // includes it.
                mediaList.add(fileInfo)

                onItemFound(fileInfo)
            }
            return
        }
    }

    /**根据分类过滤，并按日期分组*/
    @Synchronized
    fun filterAndGroup(
        sourceList: List<BaseMediaItemType>,
        filterBucket: Int = -1,
    ): Pair<Int, ArrayList<ListItem>> {
        val data = ArrayList<ListItem>()
        // An empty source gives a match count of 0 and an empty list.
        if (sourceList.isEmpty()) return Pair(0, data)

        var rc = 0 //匹配数

        val groupDataList = ArrayList<Long>()
        val groupDataMap: LinkedHashMap<Long, ArrayList<BaseMediaItemType>> = LinkedHashMap()
        sourceList.forEach { info ->
            if (filterBucket != -1 && (info.bucket and filterBucket) == 0) return@forEach
            rc++
            val someAll = groupDataMap[info.zeroModifyTimeStamp] ?: ArrayList<BaseMediaItemType>().also {
                groupDataMap[info.zeroModifyTimeStamp] = it
                groupDataList.add(info.zeroModifyTimeStamp)
            }
            someAll.add(info)
        }
        // 按日期降序
        groupDataList.sortWith { t, t2 -> t2.compareTo(t) }

        // Fills data from the sorted day keys, their groups and arrowMap.
        DateStateStore.buildItemList(groupDataList, groupDataMap, arrowMap, data)
        // rc counts matching items, not the rows in data.
        return Pair(rc, data)
    }
}
