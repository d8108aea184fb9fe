/*
 * Removes the items in a deep-scan model's pendingList from that model, regroups what remains, and
 * publishes the new grouping along with a DiffUtil result so a list can update only the rows that
 * changed. The item's scanSource picks the model. One value covers the image, video and audio
 * lists of mDeepScanModel, and the others map to mDeepScanDataModel, mDeepScanNormalModel and
 * mDeepScanAllModel. Each branch holds a lock on its model while it works. It reads the old result
 * list before regrouping, then stores the new list as the next baseline and posts the bean with
 * postValue.
 */
package com.zalsafen.filebin.module.main.vm

import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.DeepScanAllModel

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the item whose scanSource picks the branch and the view model whose models and posted
 * fields are changed. Because it is a suspend function of a CoroutineScope, it can be passed as a
 * coroutine block.
 */
class ActivityMainViewModelDeepScanRestoreMediaItemsClosure2(
    private val t: BaseMediaItemType,
    private val vm: ActivityMainViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Nothing happens for a scanSource outside the four handled values. No branch suspends, so the
     * whole body runs on whatever thread the calling coroutine is using.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (t.scanSource) {
            // This branch handles mDeepScanModel. Which of its three lists is touched is chosen
            // from the first pending item only.
            81 -> {
                //还原刷新图片、视频、音频
                vm.mDeepScanModel.let { model ->
                    synchronized(model) {
                        // A null or empty pendingList leaves everything untouched and posts
                        // nothing, so a repeated call after the list has been cleared does
                        // nothing.
                        if (vm.mDeepScanModel.pendingList?.isNotEmpty() == true) {
                            // The first pending item's itemType decides the list for the whole
                            // batch, so the batch is treated as one type. For any other itemType
                            // nothing is removed and pendingList is not cleared.
                            when (vm.mDeepScanModel.pendingList[0].itemType) {
                                17 -> {
                                    for (i in vm.mDeepScanModel.pendingList) {
                                        vm.mDeepScanModel.imageList.remove(i)
                                    }
                                    // Clearing while the lock is still held keeps another run from
                                    // removing the same items again or seeing a half-processed
                                    // batch.
                                    vm.mDeepScanModel.pendingList.clear()
                                    // The old result list must be read before the assignment below
                                    // replaces it, so the diff compares the previous grouping with
                                    // the new one. Read afterwards, it would compare the new list
                                    // with itself and report no change.
                                    val lastList = vm.mDeepScanModel.imageResultList
                                    // Regroups the remaining images with the current
                                    // imageFilterType. The pair's first and second both go into
                                    // the bean, and second is also the new side of the diff.
                                    vm.mDeepScanModel.filterAndGroup(
                                        vm.mDeepScanModel.imageList,
                                        vm.mDeepScanModel.imageFilterType
                                    ).let {
                                        // For example, with imageList [A, B, C] and pendingList
                                        // [A, B], only C is regrouped, and the diff reports the
                                        // rows that vanished since the last grouping.
                                        val scanResultBean = ScanResultBean(
                                            it.first,
                                            it.second,
                                            DiffUtil.calculateDiff(
                                                DeepScanRecyclerViewDiffCallback(
                                                    lastList, it.second
                                                )
                                            )
                                        )
                                        // Becomes the old side of the diff the next time this
                                        // branch runs.
                                        vm.mDeepScanModel.imageResultList =
                                            scanResultBean.resultItemList
                                        // postValue can be called off the main thread. The bean
                                        // carries the diff, so the receiver can apply it to the
                                        // old list instead of reloading everything.
                                        vm.deepScanImageData.postValue(
                                            scanResultBean
                                        )
                                    }
                                }
                                // Same steps as the image branch, applied to videoList,
                                // videoFilterType, videoResultList and deepScanVideoData.
                                33 -> {
                                    for (i in vm.mDeepScanModel.pendingList) {
                                        vm.mDeepScanModel.videoList.remove(i)
                                    }
                                    vm.mDeepScanModel.pendingList.clear()
                                    val lastList = vm.mDeepScanModel.videoResultList
                                    vm.mDeepScanModel.filterAndGroup(
                                        vm.mDeepScanModel.videoList,
                                        vm.mDeepScanModel.videoFilterType
                                    ).let {
                                        val scanResultBean = ScanResultBean(
                                            it.first,
                                            it.second,
                                            DiffUtil.calculateDiff(
                                                DeepScanRecyclerViewDiffCallback(
                                                    lastList, it.second
                                                )
                                            )
                                        )
                                        vm.mDeepScanModel.videoResultList =
                                            scanResultBean.resultItemList
                                        vm.deepScanVideoData.postValue(
                                            scanResultBean
                                        )
                                    }
                                }
                                // Same steps again, for audioList, audioFilterType,
                                // audioResultList and deepScanAudioData.
                                49 -> {
                                    for (i in vm.mDeepScanModel.pendingList) {
                                        vm.mDeepScanModel.audioList.remove(i)
                                    }
                                    vm.mDeepScanModel.pendingList.clear()
                                    val lastList = vm.mDeepScanModel.audioResultList
                                    vm.mDeepScanModel.filterAndGroup(
                                        vm.mDeepScanModel.audioList,
                                        vm.mDeepScanModel.audioFilterType
                                    ).let {
                                        val scanResultBean = ScanResultBean(
                                            it.first,
                                            it.second,
                                            DiffUtil.calculateDiff(
                                                DeepScanRecyclerViewDiffCallback(
                                                    lastList, it.second
                                                )
                                            )
                                        )
                                        vm.mDeepScanModel.audioResultList =
                                            scanResultBean.resultItemList
                                        vm.deepScanAudioData.postValue(
                                            scanResultBean
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //还原刷新数据
            129 -> {
                // The data model has a single mediaList rather than per-type lists, so no itemType
                // check is made. The lock and the order of steps match the branch above.
                vm.mDeepScanDataModel.let { model ->
                    synchronized(model) {
                        if (vm.mDeepScanDataModel.pendingList?.isNotEmpty() == true) {
                            for (i in vm.mDeepScanDataModel.pendingList) {
                                vm.mDeepScanDataModel.mediaList.remove(i)
                            }
                            vm.mDeepScanDataModel.pendingList.clear()
                            val mediaList = vm.mDeepScanDataModel.mediaList
                            val lastList = vm.mDeepScanDataModel.resultList
                            // Regroups with the fixed filter value -1 instead of a stored filter
                            // type.
                            vm.mDeepScanDataModel.filterAndGroup(
                                mediaList,
                                -1
                            ).let {
                                val scanResultBean = ScanResultBean(
                                    it.first,
                                    it.second,
                                    DiffUtil.calculateDiff(
                                        DeepScanRecyclerViewDiffCallback(
                                            lastList, it.second
                                        )
                                    )
                                )
                                vm.mDeepScanDataModel.resultList =
                                    scanResultBean.resultItemList
                                // Posts to specialScanData, the same field the files branch below
                                // uses, so an observer of it receives results from either model.
                                vm.specialScanData.postValue(
                                    scanResultBean
                                )
                            }
                        }
                    }
                }
            }

            //还原刷新文件
            130 -> {
                // Same removal, regroup and diff as the data branch, run on mDeepScanNormalModel.
                vm.mDeepScanNormalModel.let { model ->
                    synchronized(model) {
                        if (vm.mDeepScanNormalModel.pendingList?.isNotEmpty() == true) {
                            for (i in vm.mDeepScanNormalModel.pendingList) {
                                vm.mDeepScanNormalModel.mediaList.remove(i)
                            }
                            vm.mDeepScanNormalModel.pendingList.clear()
                            val mediaList = vm.mDeepScanNormalModel.mediaList
                            val lastList = vm.mDeepScanNormalModel.resultList
                            vm.mDeepScanNormalModel.filterAndGroup(
                                mediaList,
                                -1
                            ).let {
                                val scanResultBean = ScanResultBean(
                                    it.first,
                                    it.second,
                                    DiffUtil.calculateDiff(
                                        DeepScanRecyclerViewDiffCallback(
                                            lastList, it.second
                                        )
                                    )
                                )
                                vm.mDeepScanNormalModel.resultList = scanResultBean.resultItemList
                                vm.specialScanData.postValue(
                                    scanResultBean
                                )
                            }
                        }
                    }
                }
            }

            //还原刷新全部
            145 -> {
                // Same sequence run on mDeepScanAllModel, with its own lock.
                vm.mDeepScanAllModel.let { model ->
                    synchronized(model) {
                        if (vm.mDeepScanAllModel.pendingList?.isNotEmpty() == true) {
                            for (i in vm.mDeepScanAllModel.pendingList) {
                                vm.mDeepScanAllModel.mediaList.remove(i)
                            }
                            vm.mDeepScanAllModel.pendingList.clear()
                            val mediaList = vm.mDeepScanAllModel.mediaList
                            val lastList = vm.mDeepScanAllModel.resultList
                            // Grouping here is called on the DeepScanAllModel type and is passed
                            // the model itself, its mediaList and its flagMap.
                            DeepScanAllModel.filterAndGroup(
                                vm.mDeepScanAllModel,
                                mediaList,
                                vm.mDeepScanAllModel.flagMap
                            ).let {
                                val scanResultBean = ScanResultBean(
                                    it.first,
                                    it.second,
                                    DiffUtil.calculateDiff(
                                        DeepScanRecyclerViewDiffCallback(
                                            lastList, it.second
                                        )
                                    )
                                )
                                vm.mDeepScanAllModel.resultList = scanResultBean.resultItemList
                                // Posts to deepScanAllData rather than specialScanData.
                                vm.deepScanAllData.postValue(
                                    scanResultBean
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
