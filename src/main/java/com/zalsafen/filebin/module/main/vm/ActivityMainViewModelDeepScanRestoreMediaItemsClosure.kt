/*
 * Dispatches on scanType to one of four deep-scan models. Under that model's lock, it strips the
 * view model's shared selection out of the model's source list and empties the selection. It then
 * regroups the remaining items and diffs the stored grouped list against the new one. The new list
 * is stored only after the diff is taken, and the resulting ScanResultBean is posted to the
 * LiveData for that scan type. Scan types 129 and 130 share one LiveData, and any other scan type
 * changes nothing.
 */
package com.zalsafen.filebin.module.main.vm

import androidx.recyclerview.widget.DiffUtil
import scan.list.item.ListItem
import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.model.DeepScanAllModel
import com.zalsafen.filebin.module.scan.model.DeepScanModel
import kotlinx.coroutines.CoroutineScope

/**
 * Removes the selected items from the list of the model that belongs to [scanType],
 * regroups the remaining items and posts the new result together with its diff so the
 * recycler view can animate the removal.
 */
class ActivityMainViewModelDeepScanRestoreMediaItemsClosure(
    private val scanType: Int,
    private val viewModel: ActivityMainViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs entirely on the calling coroutine's thread, and every branch does its work inside a
     * synchronized block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            // Media deep scan: the selection is removed from the image, video or audio list,
            // depending on the type of the first selected item.
            if (scanType == 81) {
                val lockObj = mDeepScanModel
                synchronized(lockObj) {
                    // Because synchronized is inline, this return leaves invoke itself, and the
                    // lock is released on the way out.
                    if (mDataSelectedSet.isEmpty()) return
                    // Only the first selected item picks the target list, and the whole selection
                    // is then removed from that one list. Selected items that are not in that list
                    // are simply not found, yet they are still cleared from the selection below.
                    val first = mDataSelectedSet.valueAt(0)
                    // A null first element falls back to 17, so it takes the image branch.
                    val itemType = first?.itemType ?: 17
                    // There is no else branch, so an item type other than 17, 33 or 49 leaves the
                    // lists, the selection and the LiveData untouched.
                    when (itemType) {
                        17 -> {
                            DeepScanModel.imageList.removeAll(mDataSelectedSet)
                            // The selection is cleared before regrouping so that the shared set is
                            // empty by the time observers receive the posted result.
                            mDataSelectedSet.clear()
                            val dealMediaListResult = mDeepScanModel.filterAndGroup(
                                DeepScanModel.imageList, DeepScanModel.imageFilterType
                            )
                            // The stored imageResultList must still hold the old grouping here.
                            // Assigning it before this call would diff the new list against itself
                            // and yield no removals to animate.
                            val diff = DiffUtil.calculateDiff(
                                DeepScanRecyclerViewDiffCallback(DeepScanModel.imageResultList, dealMediaListResult.second)
                            )
                            // The cast throws a ClassCastException if filterAndGroup's second
                            // value is not an ArrayList at runtime.
                            val result = ScanResultBean(
                                dealMediaListResult.first,
                                dealMediaListResult.second as ArrayList<ListItem>,
                                diff
                            )
                            DeepScanModel.imageResultList = result.resultItemList
                            // LiveData.postValue hands the value to the main thread. If several
                            // posts happen before it runs, observers see only the latest one.
                            deepScanImageData.postValue(result)
                        }

                        // Same steps as the image branch, but on the video list, its filter type
                        // and its LiveData.
                        33 -> {
                            DeepScanModel.videoList.removeAll(mDataSelectedSet)
                            mDataSelectedSet.clear()
                            val dealMediaListResult = mDeepScanModel.filterAndGroup(
                                DeepScanModel.videoList, DeepScanModel.videoFilterType
                            )
                            val diff = DiffUtil.calculateDiff(
                                DeepScanRecyclerViewDiffCallback(DeepScanModel.videoResultList, dealMediaListResult.second)
                            )
                            val result = ScanResultBean(
                                dealMediaListResult.first,
                                dealMediaListResult.second as ArrayList<ListItem>,
                                diff
                            )
                            DeepScanModel.videoResultList = result.resultItemList
                            deepScanVideoData.postValue(result)
                        }

                        // Same steps again for the audio list and its LiveData.
                        49 -> {
                            DeepScanModel.audioList.removeAll(mDataSelectedSet)
                            mDataSelectedSet.clear()
                            val dealMediaListResult = mDeepScanModel.filterAndGroup(
                                DeepScanModel.audioList, DeepScanModel.audioFilterType
                            )
                            val diff = DiffUtil.calculateDiff(
                                DeepScanRecyclerViewDiffCallback(DeepScanModel.audioResultList, dealMediaListResult.second)
                            )
                            val result = ScanResultBean(
                                dealMediaListResult.first,
                                dealMediaListResult.second as ArrayList<ListItem>,
                                diff
                            )
                            DeepScanModel.audioResultList = result.resultItemList
                            deepScanAudioData.postValue(result)
                        }
                    }
                }
                return
            }
            // Unlike the media branch, this branch has no empty-selection check. An empty
            // selection still regroups the list and posts a diff with no changes.
            if (scanType == 145) {
                val lockObj = mDeepScanAllModel
                synchronized(lockObj) {
                    mDeepScanAllModel.mediaList.removeAll(mDataSelectedSet)
                    mDataSelectedSet.clear()
                    // This grouping is done through a function on DeepScanAllModel's companion. It
                    // receives the model itself together with its flagMap, instead of a single
                    // filter type.
                    val dealMediaListResult = DeepScanAllModel.filterAndGroup(mDeepScanAllModel, mDeepScanAllModel.mediaList, mDeepScanAllModel.flagMap)
                    val diff = DiffUtil.calculateDiff(
                        DeepScanRecyclerViewDiffCallback(mDeepScanAllModel.resultList, dealMediaListResult.second)
                    )
                    val result = ScanResultBean(
                        dealMediaListResult.first,
                        dealMediaListResult.second as ArrayList<ListItem>,
                        diff
                    )
                    mDeepScanAllModel.resultList = result.resultItemList
                    deepScanAllData.postValue(result)
                }
                return
            }
            if (scanType == 129) {
                val lockObj = mDeepScanDataModel
                synchronized(lockObj) {
                    mDeepScanDataModel.mediaList.removeAll(mDataSelectedSet)
                    mDataSelectedSet.clear()
                    // The -1 passed here is handed to filterAndGroup unchanged.
                    val dealMediaListResult = mDeepScanDataModel.filterAndGroup(mDeepScanDataModel.mediaList, -1)
                    val diff = DiffUtil.calculateDiff(
                        DeepScanRecyclerViewDiffCallback(mDeepScanDataModel.resultList, dealMediaListResult.second)
                    )
                    val result = ScanResultBean(
                        dealMediaListResult.first,
                        dealMediaListResult.second as ArrayList<ListItem>,
                        diff
                    )
                    mDeepScanDataModel.resultList = result.resultItemList
                    // Posts to specialScanData, the same LiveData the 130 branch uses, so
                    // observers cannot tell from the channel alone which model produced the
                    // result.
                    specialScanData.postValue(result)
                }
                return
            }
            // This is the last case, so no return is needed after it. A scan type that matches
            // none of the four branches falls through and does nothing.
            if (scanType == 130) {
                val lockObj = mDeepScanNormalModel
                synchronized(lockObj) {
                    mDeepScanNormalModel.mediaList.removeAll(mDataSelectedSet)
                    mDataSelectedSet.clear()
                    val dealMediaListResult = mDeepScanNormalModel.filterAndGroup(mDeepScanNormalModel.mediaList, -1)
                    val diff = DiffUtil.calculateDiff(
                        DeepScanRecyclerViewDiffCallback(mDeepScanNormalModel.resultList, dealMediaListResult.second)
                    )
                    val result = ScanResultBean(
                        dealMediaListResult.first,
                        dealMediaListResult.second as ArrayList<ListItem>,
                        diff
                    )
                    mDeepScanNormalModel.resultList = result.resultItemList
                    // The diff was computed against mDeepScanNormalModel's own previous
                    // resultList. If it is applied to a list last filled by the 129 branch, it
                    // will not match that list.
                    specialScanData.postValue(result)
                }
            }
        }
    }
}
