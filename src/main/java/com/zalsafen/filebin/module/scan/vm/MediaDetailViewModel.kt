/*
 * Holds the list shown in a full-screen media detail pager and rewrites it after an item is
 * deleted or restored. parseData picks a source list by the current item's scan source, keeps a
 * copy in mOriginList and posts an (action, index) plus list payload through mMediaData, which
 * observeMediaDataChange forwards to the UI. The delete and recover paths take the item out of the
 * posted list and out of a lazily built result list, hand AdItem entries back to
 * PreviewScrollAdvertHelper, reset its counters and post the shortened list. Two more methods join
 * shared LiveData channels kept in LiveDataStore.
 */
package com.zalsafen.filebin.module.scan.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.jzvd.Jzvd

import com.zalsafen.filebin.ad.PreviewScrollAdvertHelper
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.DeepScanModel
import com.zalsafen.filebin.module.scan.model.MediaDetailDataTransferModel
import com.zalsafen.filebin.util.MediaUtils

import app.ad.gate.RemoteConfig2
import app.cache.LiveDataCache as LiveDataStore
import app.util2.Logger2
import scan.list.item.AdItem
import scan.list.item.ListItem

class MediaDetailViewModel : BaseViewModel() {

    /**
     * The first pair is (action, index): 0 after parseData, 2 after a delete or recover. The
     * second pair holds two arrays, always empty from getPairData, plus the list to display.
     */
    var mMediaData =
        MutableLiveData<Pair<Pair<Int, Int>, Pair<Pair<Array<Int>, Array<Int>>, MutableList<ListItem>>>>()
    /**
     * The item the detail screen opened on, read from MediaDetailDataTransferModel by parseData.
     */
    var mCurrentMediaData: BaseMediaItemType? = null
    /**
     * Starts at 17 and is replaced by the current item's itemType in parseData, where it also
     * picks the DeepScanModel list when scanSource is 81.
     */
    var mItemType = 17
    /**
     * Every media item of the chosen source list, filled by parseData; delete and recover remove
     * items from it and use its size to prune advert positions.
     */
    private val mOriginList = mutableListOf<ListItem>()
    /**
     * Working copy that getResultData fills from the posted list on first use; after the first
     * delete or recover it is posted and becomes the displayed list itself.
     */
    private val mResultList = mutableListOf<ListItem>()
    /**
     * Read once when the view model is built; when false, updateLockState reports 0 for every
     * media item.
     */
    val unlockSwitch = RemoteConfig2.getBoolean("deep_scan_unlock_reward")

    fun getOriginData(): MutableList<ListItem> = mOriginList

    fun getCurrentData(): MutableList<ListItem> {
        // Gives a fresh empty list when nothing has been posted yet, so edits to that list are not
        // kept.
        return mMediaData.value?.second?.second ?: mutableListOf()
    }

    fun getCurrentInfo(position: Int): BaseMediaItemType? {
        val listData = mMediaData.value?.second?.second
        // An empty or absent list and out-of-range positions give null, as do entries that are not
        // media items, such as ads.
        if (listData.isNullOrEmpty() || position < 0 || position > listData.size - 1) return null
        val itemData = listData[position]
        return if (itemData is BaseMediaItemType) itemData else null
    }

    fun getCurrentPath(position: Int): String? {
        val listData = mMediaData.value?.second?.second
        if (listData.isNullOrEmpty() || position < 0 || position > listData.size - 1) return null
        val itemData = listData[position]
        return if (itemData is BaseMediaItemType) itemData.absolutePath else null
    }

    fun getResultData(): MutableList<ListItem> {
        // Fills only while empty, so the copy is taken from whatever list mMediaData holds at the
        // first call.
        if (mResultList.isEmpty()) mResultList.addAll(getCurrentData())
        return mResultList
    }

    private fun getPairData(
        action: Int, index: Int, list: MutableList<ListItem>
    ): Pair<Pair<Int, Int>, Pair<Pair<Array<Int>, Array<Int>>, MutableList<ListItem>>> {
        return Pair(Pair(action, index), Pair(Pair(arrayOf(), arrayOf()), list))
    }

    /**
     * Calls dealMediaDisplay instead of posting when there is no current item, the source list is
     * empty, or the current item is not in the filtered list.
     */
    fun parseData(mActivityViewModel: ActivityMainViewModel, dealMediaDisplay: () -> Unit) {
        mCurrentMediaData = MediaDetailDataTransferModel.instance.currentMediaItem
        if (mCurrentMediaData == null) {
            dealMediaDisplay.invoke()
            return
        }
        mCurrentMediaData?.run {
            mItemType = itemType
            // Sources 130, 129 and 145 read lists held by ActivityMainViewModel; 81 reads the
            // DeepScanModel list matching mItemType; any other value falls back to
            // DeepScanModel.imageResultList.
            val sourceListData = when (scanSource) {
                130 -> mActivityViewModel.mDeepScanNormalModel.resultList
                129 -> mActivityViewModel.mDeepScanDataModel.resultList
                145 -> mActivityViewModel.mDeepScanAllModel.allList
                81 -> when (mItemType) {
                    17 -> DeepScanModel.imageResultList
                    33 -> DeepScanModel.videoResultList
                    49 -> DeepScanModel.audioResultList
                    else -> DeepScanModel.imageResultList
                }

                else -> DeepScanModel.imageResultList
            }
            if (sourceListData.isNotEmpty()) {
                // Drops entries whose itemType is 65 or 1; every remaining entry is then cast to
                // BaseMediaItemType.
                val pureDataList = sourceListData.filter {
                    it.itemType != 65 && it.itemType != 1
                }
                val listData = pureDataList.map { it as BaseMediaItemType }
                mOriginList.clear()
                mOriginList.addAll(listData)

                val currentMediaInfo = this
                // The position is found by equality, so if items equal to the current one sit at
                // positions 2 and 5, the pager opens at 2.
                listData.withIndex().find { it.value == currentMediaInfo }?.index?.let { index ->
                    if (index >= 0) {
                        // postValue delivers the value on the main thread later, so calling
                        // getCurrentData right after this still returns the previous list.
                        mMediaData.postValue(getPairData(0, index, listData.toMutableList()))
                    } else dealMediaDisplay.invoke()
                } ?: dealMediaDisplay.invoke()
            } else dealMediaDisplay.invoke()
        } ?: dealMediaDisplay.invoke()
    }

    fun observeMediaDataChange(
        lifecycleOwner: LifecycleOwner,
        updateUI: (Pair<Pair<Int, Int>, Pair<Pair<Array<Int>, Array<Int>>, List<ListItem>>>) -> Unit
    ) {
        // LiveData also delivers the latest posted value when the owner becomes active, so an
        // observer that registers late still receives the list.
        mMediaData.observe(lifecycleOwner) {
            updateUI.invoke(it)
        }
    }

    fun updateLockState(
        scrollAdvertHelper: PreviewScrollAdvertHelper, data: List<ListItem>, i: Int, updateUiState: (Int) -> Unit
    ) {
        // Invalid positions leave updateUiState uncalled.
        if (data.isEmpty() || i < 0 || i > data.size - 1) return
        // An AdItem gives maxAdvertCount; a media item gives 0 when locking is off, it is selected
        // or isUnlockedForMonth is true, otherwise initialIndex; any other item gives
        // secondaryStep.
        when (val item = data[i]) {
            is AdItem -> updateUiState.invoke(scrollAdvertHelper.maxAdvertCount)
            is BaseMediaItemType -> updateUiState.invoke(
                if (!unlockSwitch || item.selected || item.isUnlockedForMonth()) {
                    0
                } else {
                    scrollAdvertHelper.initialIndex
                }
            )

            else -> updateUiState.invoke(scrollAdvertHelper.secondaryStep)
        }
    }

    /**
     * Restores the item at currentPos, then removes it from the lists with the same steps as
     * updateDataAfterDelete.
     */
    fun updateDataAfterRecover(
        activity: FragmentActivity,
        model: ActivityMainViewModel,
        helper: PreviewScrollAdvertHelper,
        currentPos: Int,
        finishIfNull: () -> Unit
    ) {
        // Any exception from the restore is swallowed, so the list update below still runs.
        try {
            if (currentPos >= 0 && currentPos <= getCurrentData().size - 1) {
                (getCurrentData()[currentPos] as? BaseMediaItemType)?.let {
                    model.deepScanRestoreMediaItem(it
                    )
                    MediaUtils.onMediaItemRestored(activity, it)
                }
            }
        } catch (_: Exception) {}

        val mResultList = getResultData()
        val currentListData = getCurrentData()
        var newCurrentPos = currentPos
        val oldUpdateUI = { removeItem: ListItem,
                            currentResultList: MutableList<ListItem>,
                            newCurrentPos: Int,
                            animatorChange: Array<Int> ->
            mMediaData.postValue(getPairData(2, newCurrentPos, currentResultList))
        }

        // Runs before the position check, so it happens even when currentPos is out of range and
        // nothing else changes.
        helper.updateAdInterval()

        if (currentPos < 0 || currentPos > currentListData.size - 1) return
        // removeAt edits the list held by mMediaData in place; on the first call mResultList is a
        // separate copy, on later calls it is the same list.
        val removeItem = if (currentPos < 0 || currentPos > currentListData.size - 1) null else currentListData.removeAt(currentPos)
        if (removeItem == null) {
            finishIfNull.invoke()
            return
        }

        val logHead = helper.TAG
        Logger2.log(logHead, "newCurrentPos mAdvertIndexList [${currentPos}] ${mResultList.size}", false)
        //移除超出原始数据范围的广告位置
        val advertIndexList = helper.getAdvertIndexList()
        // Bounds come from mOriginList before removeItem leaves it, so with 10 originals, position
        // 10 is dropped and position 9 stays.
        val iterator = advertIndexList.iterator()
        while (iterator.hasNext()) {
            val pos = iterator.next()
            if (pos < 0 || pos > getOriginData().size - 1) {
                iterator.remove()
            }
        }

        //从倒数第二项到当前位置检查广告项
        var index = mResultList.size - 1
        // The post-decrement compares before stepping down: with 6 items and currentPos 2, the
        // loop reads indices 4, 3 and 2, never the last entry.
        while (index-- > currentPos) {
            if (index < 0 || index > mResultList.size - 1) continue
            val adItem = mResultList[index]
            if (adItem is AdItem) {
                try {
                    //将广告项添加到advertItemList消费
                    if (mResultList.remove(adItem)) {
                        if (!helper.getAdvertItemList().contains(adItem)) {
                            helper.getAdvertItemList().addLast(adItem)
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        if (getOriginData().contains(removeItem)) {
            getOriginData().remove(removeItem)
        }

        // The contains check matters on later calls, when mResultList is the posted list and
        // removeAt has already taken the item out.
        if (mResultList.contains(removeItem)) {
            mResultList.remove(removeItem)
        }

        // Keeps the same index so the next item slides into view, or steps back one past the end:
        // with 4 items and currentPos 3, 3 remain, so the new position is 2.
        newCurrentPos = if (mResultList.isNotEmpty()) {
            if (currentPos >= 0 && currentPos <= mResultList.size - 1) currentPos
            else if (currentPos >= mResultList.size) currentPos - 1
            else -1
        } else -1
        // An empty list ends in finishIfNull instead of a post.
        if (newCurrentPos < 0 || newCurrentPos > mResultList.size - 1) {
            finishIfNull.invoke()
            return
        }
        val animatorChange = arrayOf(-1, -1)
        // Resets the helper's anchor and counters to the new position before observers receive the
        // shorter list.
        helper.anchorIndex = newCurrentPos
        helper.lastIndex = 0
        helper.pendingCount = 0
        helper.lastRefreshTime = 0L
        Logger2.log(
            logHead,
            "newCurrentPos newCurrentPos[$newCurrentPos] currentPos[${currentPos}] ${mResultList.size}",
            false
        )
        // Posts action 2 with mResultList itself, which makes it the list getCurrentData returns
        // from then on.
        oldUpdateUI.invoke(
            removeItem,
            mResultList,
            newCurrentPos,
            animatorChange
        )
    }

    /**
     * Follows updateDataAfterRecover without the restore: prunes advert positions, hands AdItems
     * from currentPos up to the second-to-last entry back to the helper, removes the item from
     * every list, then posts the new position or calls finishIfNull.
     */
    fun updateDataAfterDelete(helper: PreviewScrollAdvertHelper, currentPos: Int, finishIfNull: () -> Unit) {
        val mResultList = getResultData()
        val currentListData = getCurrentData()
        var newCurrentPos = currentPos
        val oldUpdateUI = { removeItem: ListItem,
                            currentResultList: MutableList<ListItem>,
                            newCurrentPos: Int,
                            animatorChange: Array<Int> ->
            mMediaData.postValue(getPairData(2, newCurrentPos, currentResultList))
        }

        helper.updateAdInterval()

        if (currentPos < 0 || currentPos > currentListData.size - 1) return
        // The same in-place removal as in the recover path, so mMediaData's list shrinks before
        // any post.
        val removeItem = if (currentPos < 0 || currentPos > currentListData.size - 1) null else currentListData.removeAt(currentPos)
        if (removeItem == null) {
            finishIfNull.invoke()
            return
        }

        val logHead = helper.TAG
        Logger2.log(logHead, "newCurrentPos mAdvertIndexList [${currentPos}] ${mResultList.size}", false)
        //移除超出原始数据范围的广告位置
        val advertIndexList = helper.getAdvertIndexList()
        val iterator = advertIndexList.iterator()
        while (iterator.hasNext()) {
            val pos = iterator.next()
            if (pos < 0 || pos > getOriginData().size - 1) {
                iterator.remove()
            }
        }

        //从倒数第二项到当前位置检查广告项
        var index = mResultList.size - 1
        while (index-- > currentPos) {
            if (index < 0 || index > mResultList.size - 1) continue
            val adItem = mResultList[index]
            if (adItem is AdItem) {
                try {
                    //将广告项添加到advertItemList消费
                    if (mResultList.remove(adItem)) {
                        if (!helper.getAdvertItemList().contains(adItem)) {
                            helper.getAdvertItemList().addLast(adItem)
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        if (getOriginData().contains(removeItem)) {
            getOriginData().remove(removeItem)
        }

        if (mResultList.contains(removeItem)) {
            mResultList.remove(removeItem)
        }

        // The index is kept when still valid, otherwise it steps back one; an empty list gives -1.
        newCurrentPos = if (mResultList.isNotEmpty()) {
            if (currentPos >= 0 && currentPos <= mResultList.size - 1) currentPos
            else if (currentPos >= mResultList.size) currentPos - 1
            else -1
        } else -1
        if (newCurrentPos < 0 || newCurrentPos > mResultList.size - 1) {
            finishIfNull.invoke()
            return
        }
        val animatorChange = arrayOf(-1, -1)
        helper.anchorIndex = newCurrentPos
        helper.lastIndex = 0
        helper.pendingCount = 0
        helper.lastRefreshTime = 0L
        Logger2.log(
            logHead,
            "newCurrentPos newCurrentPos[$newCurrentPos] currentPos[${currentPos}] ${mResultList.size}",
            false
        )
        oldUpdateUI.invoke(
            removeItem,
            mResultList,
            newCurrentPos,
            animatorChange
        )
    }

    fun observeNextScroll(
        lifecycleOwner: LifecycleOwner, scrollNextIfHave: (Boolean) -> Unit
    ) {
        val observer = Observer<Boolean> {
            scrollNextIfHave.invoke(it)
        }
        // The main: prefix matches the keys other users of LiveDataStore post under, so they reach
        // this LiveData.
        val tag = "tag_full_screen_next_page"
        //事件总线中的键带有 main: 前缀
        val key = "main:$tag"
        @Suppress("UNCHECKED_CAST")
        var liveData = LiveDataStore.liveDataMap[key] as MutableLiveData<Boolean>?
        if (liveData == null) {
            liveData = MutableLiveData()
            LiveDataStore.liveDataMap[key] = liveData as MutableLiveData<Any>
        }
        liveData.observe(lifecycleOwner, observer)
        // Records the tag with its observer through BaseViewModel's putObserve.
        putObserve(tag to observer)
    }

    fun observeRewardBack(
        lifecycleOwner: LifecycleOwner, observer: Observer<Int>
    ) {
        // Same get-or-create pattern as observeNextScroll, carrying Int values.
        val tag = "tag_show_recover_success_page"
        //事件总线中的键带有 main: 前缀
        val key = "main:$tag"
        @Suppress("UNCHECKED_CAST")
        var liveData = LiveDataStore.liveDataMap[key] as MutableLiveData<Int>?
        if (liveData == null) {
            liveData = MutableLiveData()
            LiveDataStore.liveDataMap[key] = liveData as MutableLiveData<Any>
        }
        liveData.observe(lifecycleOwner, observer)
        putObserve(tag to observer)
    }

    override fun onCleared() {
        super.onCleared()
        // Releases every Jzvd video player when the view model is cleared.
        Jzvd.releaseAllVideos()
    }
}
