/*
 * Removes one media item from the scan model picked by its source and type, then rebuilds that
 * model's grouped list and posts it with a diff. The instance is a suspend function taking a
 * coroutine scope, so it can be launched or passed wherever such a block is expected. Each branch
 * runs the same order of steps while holding the model's lock: remove the item, regroup the list,
 * diff the old result list against the new one, store the new result list, and post the new data.
 */
package com.zalsafen.filebin.module.main.vm

import android.util.Pair
import androidx.recyclerview.widget.DiffUtil
import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.DeepScanAllModel
import com.zalsafen.filebin.module.scan.model.DeepScanModel
import scan.list.item.ListItem
import kotlinx.coroutines.CoroutineScope

/**
 * Puts a restored media item back into the scan model it belongs to and
 * posts the re-grouped result list together with its diff.
 */
class ActivityMainViewModelDeepScanRestoreMediaItemClosure(
    private val item: BaseMediaItemType,
    private val viewModel: ActivityMainViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not read; the work runs on whatever dispatcher the caller uses, and
     * the diff is computed there, not on the main thread. A scanSource other than 81, 130, 129 or
     * 145 matches no branch and does nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (item.scanSource) {
            // media scan: images, videos and audio
            81 -> {
                // Locking the model stops two concurrent calls from mixing their removals,
                // regroups and result-list swaps, which would make a diff's old list differ from
                // the list the adapter holds.
                viewModel.mDeepScanModel.run {
                    synchronized(this) {
                        // An itemType other than 17, 33 or 49 matches no branch, so nothing is
                        // removed and nothing is posted. For example, scanSource 81 with itemType
                        // 33 takes the video branch.
                        when (item.itemType) {
                            // image
                            17 -> {
                                // remove matches by equals and drops only the first match; if the
                                // item is absent the list stays as it was, but it is still
                                // regrouped and posted.
                                DeepScanModel.imageList.remove(item)

                                // newList refers to the same list that was just changed, not to a
                                // copy.
                                val newList = DeepScanModel.imageList
                                // The old list has to be read before the result list is replaced
                                // below, because the diff must compare against what was last
                                // posted.
                                val oldList = DeepScanModel.imageResultList
                                // The Int in the returned pair goes into the bean's first field
                                // and the grouped list becomes its result items; grouping honours
                                // the image filter the model currently holds.
                                val dataPair: Pair<Int, ArrayList<ListItem>> = filterAndGroup(
                                    newList,
                                    DeepScanModel.imageFilterType
                                )
                                // DiffUtil.calculateDiff compares the two lists on the calling
                                // thread and yields the updates an adapter can apply instead of a
                                // full refresh.
                                val result = DiffUtil.calculateDiff(
                                    DeepScanRecyclerViewDiffCallback(
                                        oldList,
                                        dataPair.second
                                    )
                                )
                                val scanResultBean = ScanResultBean(
                                    dataPair.first,
                                    dataPair.second as ArrayList<ListItem>,
                                    result
                                )
                                // Saving the new list makes it the old list for the next diff on
                                // this category.
                                DeepScanModel.imageResultList = scanResultBean.resultItemList
                                // postValue is safe from a background thread; if several values
                                // are posted before the main thread runs, observers get only the
                                // latest one.
                                viewModel.deepScanImageData.postValue(scanResultBean)
                            }

                            // video
                            33 -> {
                                // Same steps as the image branch, using the video list, its filter
                                // type and the video result list.
                                DeepScanModel.videoList.remove(item)

                                val newList = DeepScanModel.videoList
                                val oldList = DeepScanModel.videoResultList
                                val dataPair: Pair<Int, ArrayList<ListItem>> = filterAndGroup(
                                    newList,
                                    DeepScanModel.videoFilterType
                                )
                                val result = DiffUtil.calculateDiff(
                                    DeepScanRecyclerViewDiffCallback(
                                        oldList,
                                        dataPair.second
                                    )
                                )
                                val scanResultBean = ScanResultBean(
                                    dataPair.first,
                                    dataPair.second as ArrayList<ListItem>,
                                    result
                                )
                                DeepScanModel.videoResultList = scanResultBean.resultItemList
                                viewModel.deepScanVideoData.postValue(scanResultBean)
                            }

                            // audio
                            49 -> {
                                // Same steps again for audio, using the audio list, filter type
                                // and result list.
                                DeepScanModel.audioList.remove(item)

                                val newList = DeepScanModel.audioList
                                val oldList = DeepScanModel.audioResultList
                                val dataPair: Pair<Int, ArrayList<ListItem>> = filterAndGroup(
                                    newList,
                                    DeepScanModel.audioFilterType
                                )
                                val result = DiffUtil.calculateDiff(
                                    DeepScanRecyclerViewDiffCallback(
                                        oldList,
                                        dataPair.second
                                    )
                                )
                                val scanResultBean = ScanResultBean(
                                    dataPair.first,
                                    dataPair.second as ArrayList<ListItem>,
                                    result
                                )
                                DeepScanModel.audioResultList = scanResultBean.resultItemList
                                viewModel.deepScanAudioData.postValue(scanResultBean)
                            }
                        }
                    }
                }
            }

            130 -> {
                // This branch uses the instance's own mediaList and resultList under the
                // instance's lock, and calls filterAndGroup with -1 instead of a stored filter
                // type.
                viewModel.mDeepScanNormalModel.run {
                    synchronized(this) {
                        mediaList.remove(item)
                        val newList = mediaList
                        val oldList = resultList
                        val dataPair: Pair<Int, ArrayList<ListItem>> = filterAndGroup(
                            newList,
                            -1
                        )
                        val result = DiffUtil.calculateDiff(
                            DeepScanRecyclerViewDiffCallback(
                                oldList,
                                dataPair.second
                            )
                        )
                        val scanResultBean = ScanResultBean(
                            dataPair.first,
                            dataPair.second as ArrayList<ListItem>,
                            result
                        )
                        resultList = scanResultBean.resultItemList
                        // Sources 130 and 129 both post to specialScanData, so whichever posts
                        // last is the value observers see.
                        viewModel.specialScanData.postValue(scanResultBean)
                    }
                }
            }

            129 -> {
                // Same steps as source 130, but on mDeepScanDataModel.
                viewModel.mDeepScanDataModel.run {
                    synchronized(this) {
                        mediaList.remove(item)
                        val newList = mediaList
                        val oldList = resultList
                        val dataPair: Pair<Int, ArrayList<ListItem>> = filterAndGroup(
                            newList,
                            -1
                        )
                        val result = DiffUtil.calculateDiff(
                            DeepScanRecyclerViewDiffCallback(
                                oldList,
                                dataPair.second
                            )
                        )
                        val scanResultBean = ScanResultBean(
                            dataPair.first,
                            dataPair.second as ArrayList<ListItem>,
                            result
                        )
                        resultList = scanResultBean.resultItemList
                        viewModel.specialScanData.postValue(scanResultBean)
                    }
                }
            }

            145 -> {
                // Unlike the other branches, this one groups through
                // DeepScanAllModel.filterAndGroup, passing the model itself and its flagMap
                // instead of a single filter type.
                viewModel.mDeepScanAllModel.run {
                    synchronized(this) {
                        mediaList.remove(item)
                        val newList = mediaList
                        val oldList = resultList
                        val dataPair: Pair<Int, ArrayList<ListItem>> = DeepScanAllModel.filterAndGroup(
                            this,
                            newList,
                            flagMap
                        )
                        val result = DiffUtil.calculateDiff(
                            DeepScanRecyclerViewDiffCallback(
                                oldList,
                                dataPair.second
                            )
                        )
                        val scanResultBean = ScanResultBean(
                            dataPair.first,
                            dataPair.second as ArrayList<ListItem>,
                            result
                        )
                        // The stored result list must be updated before the value is posted so
                        // that the next call diffs against what observers of deepScanAllData
                        // received.
                        resultList = scanResultBean.resultItemList
                        viewModel.deepScanAllData.postValue(scanResultBean)
                    }
                }
            }
        }
    }
}
