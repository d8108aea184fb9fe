/*
 * Backs a full-screen media pager whose items come from RecoveredListHolder, publishing every
 * version of the list through mMediaData. A load through parseData posts action 0 with the
 * starting index. A delete through updateDataAfterDelete takes out one entry, hands trailing
 * advert placeholders back to the advert helper, resets the helper's counters and posts the
 * remaining list with action 2. Because the posted list is what currentData returns, each delete
 * works on the list most recently delivered, and originList keeps the items as loaded.
 */
package com.zalsafen.filebin.module.recycle.vm.fullscreen

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.jzvd.Jzvd
import com.zalsafen.filebin.ad.PreviewScrollAdvertHelper
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.module.scan.model.MediaDetailDataTransferModel
import app.cache.LiveDataCache as LiveDataStore
import app.model2.AdPlaceholderItem
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import scan.cache.ScanItemHolder as RecoveredListHolder
import app.util2.Logger2

class RecoveredMediaDetailViewModel : BaseViewModel() {
    /**
     * The value pairs (action, position) with a pair of two index arrays, always empty from
     * getPairData, and the list to display.
     */
    var mMediaData: MutableLiveData<Pair<Pair<Int, Int>, Pair<Pair<Array<Int>, Array<Int>>, List<DeleteItem>>>> = MutableLiveData()

    val originData: MutableList<DeleteItem>
        get() = originList
    val originList = mutableListOf<DeleteItem>()

    /**
     * Copies currentData into resultList only when resultList is empty, so after a load the first
     * read captures the posted items and every later read returns the same list.
     */
    val resultData: MutableList<DeleteItem>
        get() {
            if (resultList.isEmpty()) {
                resultList.addAll(currentData)
            }
            return resultList
        }
    val resultList = mutableListOf<DeleteItem>()
    /**
     * Casting back to a mutable list lets a delete remove from the posted list directly; with
     * nothing posted, each read gives a fresh empty list.
     */
    val currentData: MutableList<DeleteItem>
        get() = (mMediaData.value?.second?.second ?: mutableListOf()) as MutableList<DeleteItem>

    fun getCurrentItem(pos: Int): FileItem? {
        val rows = mMediaData.value?.second?.second
        if (rows.isNullOrEmpty()) {
            return null
        }
        if (pos in rows.indices) {
            val item = rows[pos]
            if (item is FileItem) {
                return item
            }
        }
        return null
    }

    private fun getPairData(action: Int, pos: Int, data: List<DeleteItem>): Pair<Pair<Int, Int>, Pair<Pair<Array<Int>, Array<Int>>, List<DeleteItem>>> {
        val dels = arrayOf<Int>()
        val adds = arrayOf<Int>()
        return Pair(Pair(action, pos), Pair(Pair(dels, adds), data))
    }

    fun observeDataChange(lifecycleOwner: LifecycleOwner, updateUI: (Pair<Pair<Int, Int>, Pair<Pair<Array<Int>, Array<Int>>, List<DeleteItem>>>) -> Unit) {
        mMediaData.observe(lifecycleOwner) { dataPair ->
            updateUI(dataPair)
        }
    }

    /**
     * A missing LiveData for the fixed key is created and stored in the shared LiveDataStore map,
     * so any code posting under that key triggers scrollNextIfHave.
     */
    fun observeNextScroll(lifecycleOwner: LifecycleOwner, scrollNextIfHave: (Boolean) -> Unit) {
        val scrollAdvertObserver = Observer<Boolean> { autoScrollToNext ->
            scrollNextIfHave(autoScrollToNext)
        }
        val key = "main:" + "tag_full_screen_next_page"
        var liveData = LiveDataStore.liveDataMap[key] as MutableLiveData<Boolean>?
        if (liveData == null) {
            liveData = MutableLiveData()
            LiveDataStore.liveDataMap[key] = liveData as MutableLiveData<Any>
        }
        liveData.observe(lifecycleOwner, scrollAdvertObserver)
        this.putObserve(Pair("tag_full_screen_next_page", scrollAdvertObserver))
    }

    public override fun onCleared() {
        super.onCleared()
        Jzvd.releaseAllVideos()
    }

    /**
     * Every failure path calls dealMediaDisplay without posting; a success posts action 0 and the
     * selected item's index, such as 0 when it is the first held entry.
     */
    fun parseData(dealMediaDisplay: () -> Unit) {
        val currentData = MediaDetailDataTransferModel.instance.detailData
        if (currentData == null) {
            dealMediaDisplay()
            return
        }

        val deleteList = RecoveredListHolder.items
        val mediaItems = mutableListOf<FileItem>()
        if (!deleteList.isNullOrEmpty()) {
            for (deleteItem in deleteList) {
                // Each held entry has to be a FileItem, otherwise this cast throws.
                mediaItems.add(deleteItem as FileItem)
            }
        }
        if (mediaItems.isEmpty()) {
            dealMediaDisplay()
            return
        }

        originList.clear()
        originList.addAll(mediaItems)

        val currentPosition = mediaItems.indexOf(currentData)
        if (currentPosition < 0) {
            dealMediaDisplay()
            return
        }
        mMediaData.postValue(getPairData(0, currentPosition, mediaItems))

    }

    /**
     * Does nothing when the list is empty or the position is out of range; an advert placeholder
     * passes maxAdvertCount, any other non-file entry secondaryStep, and a file 0.
     */
    fun updateLockState(scrollAdvertHelper: PreviewScrollAdvertHelper, newPosition: Int, updateUiState: (Int) -> Unit) {
        val dataPair = mMediaData.value
        val dataList = dataPair?.second?.second
        if (dataList.isNullOrEmpty()) {
            return
        }
        if (newPosition < 0 || newPosition >= dataList.size) {
            return
        }
        val item = dataList[newPosition]
        if (item is AdPlaceholderItem) {
            updateUiState(scrollAdvertHelper.maxAdvertCount)
        } else {
            if (item !is FileItem) {
                updateUiState(scrollAdvertHelper.secondaryStep)
            } else {
                val currentTime = item as FileItem
                updateUiState(0)
            }
        }
    }

    /**
     * Reading resultData first means the first delete copies the list into resultList before
     * removeAt, so the removed item is still there and is taken out explicitly further down.
     */
    fun updateDataAfterDelete(scrollAdvertHelper: PreviewScrollAdvertHelper, toPos: Int, finishIfNull: () -> Unit) {
        val originData = this.originData
        val resultData = this.resultData
        val currentData = this.currentData
        fun postDelete(
            deleteItem: DeleteItem,
            result: MutableList<DeleteItem>,
            newPosition: Int,
            deleteIdAdd: Array<Int>
        ) {
            val pairData = this.getPairData(2, newPosition, result)
            mMediaData.postValue(pairData)
        }
        val removeMediaItem = removeMediaItem@{ index: Int ->
            scrollAdvertHelper.updateAdInterval()
            val rows = currentData
            if (index in rows.indices) {
                // Removal happens on the posted list; after a delete's post is delivered, that
                // list is resultList, so resultData.remove afterwards has nothing to remove.
                val removedRecord = if (index in rows.indices) rows.removeAt(index) else null
                removedRecord?.let { item ->
                    Logger2.i(scrollAdvertHelper.TAG, "newCurrentPos mAdvertIndexList [$index] ${resultData.size}", false)
                    with(scrollAdvertHelper.getAdvertIndexList().iterator()) {
                        while (hasNext()) {
                            val indexOfAdvert = next()
                            // Keeps only advert indices inside originData, evaluated before the
                            // removed item is taken out of originData.
                            if (indexOfAdvert !in originData.indices) {
                                remove()
                            }
                        }
                    }
                    // Move advert placeholders behind the removed position back to the helper's pool
                    for (tail in resultData.size - 1 downTo index + 1) {
                        // The range is computed once and each step looks at the slot just before
                        // tail: for seven items and index 3 the slots are 5, 4 and 3, and
                        // getOrNull returns null, skipped, past a list shortened by removals.
                        val tailItem = resultData.getOrNull(tail - 1)
                        if (tailItem !is AdPlaceholderItem) continue

                        try {
                            val advertRemoved = resultData.remove(tailItem)
                            if (advertRemoved && !scrollAdvertHelper.getAdvertItemList().contains(tailItem)) {
                                scrollAdvertHelper.getAdvertItemList().addLast(tailItem)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    if (originData.contains(item)) originData.remove(item)
                    if (resultData.contains(item)) resultData.remove(item)
                    // Keeps index when a later item has moved into it, otherwise moves back one:
                    // deleting the last of four leaves three and index 3 becomes 2; an empty list
                    // yields -1.
                    val newCurrentPos: Int = when {
                        resultData.isNotEmpty() -> {
                            when {
                                index in resultData.indices -> index
                                index >= resultData.size -> index - 1
                                else -> -1
                            }
                        }
                        else -> -1
                    }
                    // When no items remain, finishIfNull closes the screen and no update is
                    // posted.
                    if (newCurrentPos !in resultData.indices) {
                        finishIfNull()
                        return@removeMediaItem
                    }

                    val deleteIndexAdd = Array(2) { -1 }
                    // The advert helper is anchored at the new position and its counters and
                    // refresh time are zeroed, restarting advert spacing from that point.
                    scrollAdvertHelper.anchorIndex = newCurrentPos
                    scrollAdvertHelper.lastIndex = 0
                    scrollAdvertHelper.pendingCount = 0
                    scrollAdvertHelper.lastRefreshTime = 0
                    Logger2.i(scrollAdvertHelper.TAG, "newCurrentPos newCurrentPos[$newCurrentPos] currentPos[$index] ${resultData.size}", false)
                    postDelete(item, resultData, newCurrentPos, deleteIndexAdd)
                } ?: finishIfNull()
            }
        }
        removeMediaItem(toPos)
    }
}
