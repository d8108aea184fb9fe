/*
 * Walks the given directory trees breadth-first and keeps audio, video and image files larger than
 * 100 bytes. Each kept file is tagged with a size or duration bucket and its start-of-day
 * timestamp, then added to mediaList. While the walk runs, found items can trigger a publish, at
 * most once per postIntervalMillis. A publish groups mediaList by day and posts the list with a
 * DiffUtil result computed against the previously published resultList. A scan sets scanning and
 * disables ObserverRegistry, and resets both on its empty-path, cancelled and completed returns.
 */
package com.zalsafen.filebin.module.scan.model

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.trash.host.AppHolder
import scan.list.item.ListItem
import scan.list.DateStateStore
import app.recycle.observer.ObserverRegistry
import app.util2.DateFormatter
import app.util2.FileTypeDetector
import app.util2.Logger2
import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.item.AudioItemBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.item.ImageItemBean
import com.zalsafen.filebin.module.scan.item.VideoItemBean
import com.zalsafen.filebin.util.FileType
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.io.File
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

class DeepScanFilesModel {
    val tag = "DeepScanFilesModel"
    /**
     * Minimum gap in milliseconds between progress publishes during a scan, measured from
     * lastPostTime.
     */
    val postIntervalMillis = 1000L
    var lastPostTime = 0L
    /**
     * Every item accepted by processFile, in discovery order; cleared when a deep scan starts and
     * read in full by each publish.
     */
    val mediaList = ArrayList<BaseMediaItemType>()
    /**
     * The list published last; the next diff uses it as the old list, so it is replaced rather
     * than mutated.
     */
    var resultList = ArrayList<ListItem>()
    val pendingList = ArrayList<BaseMediaItemType>()
    /**
     * Passed to DateStateStore.buildItemList on every grouping, so its entries outlive individual
     * publishes and scans.
     */
    val arrowMap: MutableMap<Long, Boolean> = ConcurrentHashMap()

    /**
     * Read without the instance lock so a second scan request can bail out quickly.
     */
    @Volatile
    var scanning = false

    /**
     * Uses postValue, so it can be called from the scanning coroutine's thread rather than only
     * the main thread.
     */
    fun publishScanResult(liveData: MutableLiveData<ScanResultBean>) {
        // Bucket -1 disables filtering, so every collected item is grouped.
        val result = filterAndGroup(mediaList, -1)

        // The diff runs against the list published last time, so resultList has to be replaced
        // with the new list right after it.
        val diffResult =
                DiffUtil.calculateDiff(DeepScanRecyclerViewDiffCallback(resultList, result.second))

        // The first value is the count of items that passed the bucket filter, not the number of
        // list rows.
        val scanResult = ScanResultBean(
            result.first,
            result.second,
            diffResult
        )
        resultList = scanResult.resultItemList
        Logger2.debug(tag,"generateScanResultBean:[${resultList.size}]")
        liveData.postValue(scanResult)
    }

    /**
     * bucket is a bitmask: an item is kept when its bucket shares a bit with it. For example, 3
     * keeps large (1) and medium (2) items and drops small (4) and unreadable (8) ones.
     * Synchronized on the instance, which is the same monitor as the scan callback's block.
     */
    @Synchronized
    fun filterAndGroup(
        sourceList: List<BaseMediaItemType>,
        bucket: Int
    ): Pair<Int, ArrayList<ListItem>> {
        val resultList = ArrayList<ListItem>()
        // An empty source gives (0, empty list) without calling buildItemList.
        if (sourceList.isEmpty()) {
            return Pair(0, resultList)
        }
        var sizeStatic = 0
        val dateIndex = ArrayList<Long>()
        val group: MutableMap<Long, ArrayList<BaseMediaItemType>> = mutableMapOf()
        for (item in sourceList) {
            if (bucket != -1 && (item.bucket and bucket) == 0) {
                continue
            }
            ++sizeStatic

            val time = item.zeroModifyTimeStamp
            // dateIndex gets each day once, in first-seen order, before being sorted.
            if (!group.containsKey(time)) {
                group[time] = ArrayList<BaseMediaItemType>().apply {
                    dateIndex.add(time)
                }
            }

            group[time]!!.add(item)
        }

        // newest day first
        dateIndex.sortWith { o1, o2 -> o2.compareTo(o1) }

        // resultList is handed in and returned afterwards, so the rows are whatever buildItemList
        // adds.
        DateStateStore.buildItemList(dateIndex, group, arrowMap, resultList)
        return Pair(sizeStatic, resultList)
    }

    suspend fun deepScanNormalFiles(
        extraPaths: List<String>,
        dataResult: MutableLiveData<ScanResultBean>,
        scanStatus: MutableLiveData<Boolean>
    ) {
        // A call made while a scan runs leaves all state and LiveData untouched.
        if (scanning) return

        // Clears earlier results and publishes an empty list. The published list is replaced,
        // not cleared, as the adapter holds it.
        mediaList.clear()
        resultList = ArrayList()
        publishScanResult(dataResult)

        // The true status is posted before the paths are checked, so an empty path list still
        // posts true then false.
        scanStatus.postValue(true)
        scanning = true
        ObserverRegistry.disabled = true

        Logger2.debug("sam-deepScanDataFiles", "extraPaths:[$extraPaths]")
        if (extraPaths.isEmpty()) {
            scanning = false
            ObserverRegistry.disabled = false
            scanStatus.postValue(false)
            return
        }

        val array = extraPaths.toTypedArray()
        getMediaFiles(array) {
            // Inside the lambda, this is the model, so this block and filterAndGroup share one
            // lock.
            synchronized(this) {
                // Once cancelled, found items are still collected but no longer published.
                if (!coroutineContext.isActive) return@getMediaFiles
                // Example: an item found 300 ms after the last post is not published and only
                // shows up at the next publish or the final one. With lastPostTime at 0, the first
                // item of the first scan publishes at once.
                if (System.currentTimeMillis() - lastPostTime > postIntervalMillis) {
                    Logger2.debug(tag, "dealMediaListResult start ===$this")
                    publishScanResult(dataResult)
                    Logger2.debug(tag, "dealMediaListResult end dataResult=${resultList.size} ")
                    // Taken after the publish, so the interval counts from when posting ends.
                    lastPostTime = System.currentTimeMillis()
                }
            }
        }

        scanning = false
        // On cancellation this returns before the final publish.
        if (!coroutineContext.isActive) {
            ObserverRegistry.disabled = false
            scanStatus.postValue(false)
            return
        }

        Logger2.debug(tag, "getMediaFiles complete dataResult=${resultList.size} ")
        // ObserverRegistry is re-enabled before the final publish.
        ObserverRegistry.disabled = false
        delay(20)
        publishScanResult(dataResult)

        scanStatus.postValue(false)
    }


    /**
     * Skips, in order: cancellation, files of 100 bytes or fewer, non-regular files, and types
     * other than audio, video or image. The item is added to mediaList and then passed to onItem.
     */
    suspend fun processFile(
        f: File,
        onItem: suspend (BaseMediaItemType) -> Unit
    ) {
        if (!coroutineContext.isActive) return
        if (f.length() <= 100) return
        if (!f.isFile) {
            return
        }

        val fileCategory = FileTypeDetector.getFileType(f)
        if (fileCategory == null) {
            return
        }

        val type = fileCategory.second
        if (type != FileType.Audio && type != FileType.Video && type != FileType.Image) return

        val path = f.absolutePath
        val size = f.length()
        val time = f.lastModified()
        // This start-of-day value is the key that filterAndGroup groups by.
        val timeZero = DateFormatter.startOfDay(time)

        Logger2.debug("sam-deep-scan", "filter file [$size] [$time]")
        val baseMediaItem: BaseMediaItemType = when (type) {
            FileType.Video -> VideoItemBean(path, time, size)
            FileType.Audio -> AudioItemBean(path, time, size)
            else -> {
                ImageItemBean(path, time, size)
            }
        }

        baseMediaItem.checked = false
        // bucket flags: 1 large, 2 medium, 4 small, 8 when the duration can't be read
        var bucket = 4
        when (type) {
            FileType.Image -> {
                // inJustDecodeBounds reads only the dimensions. An unreadable image leaves them at
                // -1 and so lands in bucket 4. Example: 1920x1080 gives 1, 800x600 gives 2, and
                // 256x256 gives 4 because the medium test is strict.
                val opt = BitmapFactory.Options()
                opt.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, opt)
                val rect = Rect(0, 0, opt.outWidth, opt.outHeight)
                bucket =
                        if (rect.width() >= 1280 || rect.height() >= 1280) {
                            1
                        } else if (rect.width() > 256 || rect.height() > 256) {
                            2
                        } else {
                            4
                        }
            }
            FileType.Video -> {
                // Video thresholds are 20 and 4 minutes; for example 600000 ms (10 min) gives 2.
                // Missing duration metadata counts as 0 and gives 4; any exception gives 8.
                bucket = try {
                    val uri = Uri.parse(path)
                    val meta = MediaMetadataRetriever()
                    val duration = try {
                        meta.setDataSource(AppHolder.context, uri)
                        meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
                    } finally {
                        // Released in finally so the retriever is freed even when setDataSource or
                        // parsing throws.
                        meta.release()
                    }
                    if (duration > 1000 * 60 * 20) {
                        1
                    } else if (duration > 1000 * 60 * 4) {
                        2
                    } else {
                        4
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    8
                }
            }
            else -> {
                // Audio thresholds are 10 minutes and 1 minute; for example 90000 ms gives 2, and
                // failures give 8.
                bucket = try {
                    val uri = Uri.parse(path)
                    val meta = MediaMetadataRetriever()
                    val duration = try {
                        meta.setDataSource(AppHolder.context, uri)
                        meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0
                    } finally {
                        meta.release()
                    }
                    if (duration > 1000 * 60 * 10) {
                        1
                    } else if (duration > 1000 * 60) {
                        2
                    } else {
                        4
                    }
                } catch (e: Exception) {
                    e.printStackTrace()

                    8
                }
            }
        }

        baseMediaItem.bucket = bucket
        baseMediaItem.zeroModifyTimeStamp = timeZero
        baseMediaItem.tag = fileCategory.first
        baseMediaItem.scanSource = 130

        // Added before onItem runs, so a publish triggered by the callback already includes this
        // item.
        mediaList.add(baseMediaItem)
        onItem(baseMediaItem)
    }

    /**
     * Roots that don't exist are dropped. Cancellation is checked before each queued entry, and a
     * null listFiles result is treated as empty. A root that is a plain file is processed
     * directly.
     */
    suspend fun getMediaFiles(
        dirs: Array<String>,
        onItem: suspend (BaseMediaItemType) -> Unit
    ) {
        val allDirs = LinkedList<File>()
        for (dir in dirs) {
            val file = File(dir)
            if (file.exists()) allDirs.add(file)
        }

        while (allDirs.size > 0 && coroutineContext.isActive) {
            var scanFile = allDirs.removeAt(0)
            Logger2.debug("sam::getMediaFiles", scanFile?.name ?: "")
            if (scanFile.isDirectory) {
                val listFiles = scanFile.listFiles() ?: arrayOf<File>()
                for (f in listFiles) {
                    if (f.isDirectory) {
                        // Subdirectories go to the queue's end, so a directory's files are
                        // processed before anything inside its subdirectories.
                        allDirs.add(f)
                        continue
                    }

                    processFile(f, onItem)
                }
            } else {
                processFile(scanFile, onItem)
            }
        }
    }
}
