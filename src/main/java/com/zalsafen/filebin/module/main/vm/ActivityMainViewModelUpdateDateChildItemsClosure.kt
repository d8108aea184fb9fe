/*
 * For one integer type code, re-filters and regroups a media list held by a scan model on the view
 * model, diffs the new item list against the last published one, and posts a ScanResultBean to a
 * LiveData. The bean carries the grouping output, the new list and the DiffUtil result. The stored
 * result list is then replaced with the new one. Codes 17, 33 and 49 read lists and filter types
 * from DeepScanModel's shared members while locking the view model's mDeepScanModel instance.
 * Codes 129, 130 and 145 each use one model instance for both its lists and its lock. Any other
 * code returns without doing anything.
 */
package com.zalsafen.filebin.module.main.vm

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import app.util2.Logger2 as Logger
import com.zalsafen.filebin.module.scan.DeepScanRecyclerViewDiffCallback
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.model.DeepScanModel
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the function type suspend (CoroutineScope) -> Unit, so an instance can be passed
 * wherever such a block is expected. Type picks the branch, and model supplies the scan models and
 * LiveData targets.
 */
class ActivityMainViewModelUpdateDateChildItemsClosure(private val type: Int, private val model: ActivityMainViewModel) :
    suspend (CoroutineScope) -> Unit {

    /**
     * Calls with the same type are serialised only by the synchronized blocks below.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        // 17: images, 33: videos, 49: audio
        if(type == 33
            || type == 17
            || type == 49){

            val mCopyFilter = model.mDeepScanModel
            val mType = type
            val mDeepScanImageData: MutableLiveData<ScanResultBean> = model.deepScanImageData
            val mDeepScanVideoData: MutableLiveData<ScanResultBean> = model.deepScanVideoData
            val mDeepScanAudioData: MutableLiveData<ScanResultBean> = model.deepScanAudioData

            // Reading the old list, filtering, diffing and writing back the new list all happen
            // under one lock. Another caller holding the same object cannot slip a write between
            // the diff's old list and the write-back.
            synchronized(mCopyFilter) {
                val  beanResult: ScanResultBean
                when (mType) {
                    17 -> {
                        val list = DeepScanModel.imageList
                        val resultItemList = DeepScanModel.imageResultList
                        // The pair's first value goes into the bean's first field unchanged. Its
                        // second value is the new item list that both the diff and the write-back
                        // use.
                        val resultPair = mCopyFilter.filterAndGroup(list, DeepScanModel.imageFilterType)
                        // calculateDiff runs synchronously here, inside the lock, so its cost
                        // grows with both list sizes and the lock is held for that whole time.
                        val diffResult =
                            DiffUtil.calculateDiff(
                                DeepScanRecyclerViewDiffCallback(
                                    //oldList为旧集合,传入经过过滤步骤的resultList
                                    oldList = resultItemList,
                                    newList = resultPair.second,
                                )
                            )
                        beanResult = ScanResultBean(
                            resultPair.first,
                            resultPair.second,
                            diffResult
                        )
                        // Storing the new list makes it the old list for the next call. Without
                        // this, the next diff would compare against an older list than the one the
                        // adapter was given.
                        DeepScanModel.imageResultList = beanResult.resultItemList
                        // postValue hands the value to the main thread. If several values are
                        // posted before it runs, observers receive only the last one.
                        mDeepScanImageData.postValue(beanResult)
                    }

                    33 -> {
                        val list = DeepScanModel.videoList
                        val resultItemList = DeepScanModel.videoResultList
                        val resultPair = mCopyFilter.filterAndGroup(list, DeepScanModel.videoFilterType)
                        val diffResult = DiffUtil.calculateDiff(
                            DeepScanRecyclerViewDiffCallback(
                                //oldList为旧集合,传入经过过滤步骤的resultList
                                oldList = resultItemList,
                                newList = resultPair.second,
                            )
                        )
                        beanResult = ScanResultBean(
                            resultPair.first,
                            resultPair.second,
                            diffResult
                        )

                        DeepScanModel.videoResultList = beanResult.resultItemList
                        mDeepScanVideoData.postValue(beanResult)
                    }

                    49 -> {
                        val list = DeepScanModel.audioList
                        val resultItemList = DeepScanModel.audioResultList

                        val resultPair = mCopyFilter.filterAndGroup(list, DeepScanModel.audioFilterType)
                        val diffResult = DiffUtil.calculateDiff(
                            DeepScanRecyclerViewDiffCallback(
                                //oldList为旧集合,传入经过过滤步骤的resultList
                                oldList = resultItemList,
                                newList = resultPair.second,
                            )
                        )
                        beanResult = ScanResultBean(
                            resultPair.first,
                            resultPair.second,
                            diffResult
                        )

                        DeepScanModel.audioResultList = beanResult.resultItemList
                        // Logs the new audio list size, which is only done in the audio branch.
                        Logger.log("DeepScanModel", "updateDateChildItems ${DeepScanModel.audioResultList.size}", true)
                        mDeepScanAudioData.postValue(beanResult)

                    }
                }
            }
        }else if(type == 129){
            val mCopyFilter = model.mDeepScanDataModel
            // Codes 129 and 130 both post to specialScanData, so its observers receive results
            // from two different models.
            val mDeepScanImageData: MutableLiveData<ScanResultBean> = model.specialScanData

            synchronized(mCopyFilter) {
                val list           = mCopyFilter.mediaList
                val resultItemList = mCopyFilter.resultList
                // Passes -1 as the filter type, whereas the other branches pass a stored filter
                // type.
                val resultPair     = mCopyFilter.filterAndGroup(list, - 1)

                val diffResult = DiffUtil.calculateDiff(
                    DeepScanRecyclerViewDiffCallback(
                        oldList = resultItemList,
                        newList = resultPair.second,
                    )
                )
                val beanResult = ScanResultBean(
                    resultPair.first,
                    resultPair.second,
                    diffResult
                )

                // As at 48, this becomes the old list for this model's next diff.
                mCopyFilter.resultList = beanResult.resultItemList
                mDeepScanImageData.postValue(beanResult)
            }
        }else if(type == 130){

            val mCopyFilter = model.mDeepScanNormalModel
            val DeepScanImageData: MutableLiveData<ScanResultBean> = model.specialScanData

            synchronized(mCopyFilter) {
                val  beanResult: ScanResultBean
                val list           = mCopyFilter.mediaList
                val resultItemList = mCopyFilter.resultList
                // Same steps as the 129 branch, but applied to mDeepScanNormalModel.
                val resultPair     = mCopyFilter.filterAndGroup(list, - 1)

                val diffResult = DiffUtil.calculateDiff(
                    DeepScanRecyclerViewDiffCallback(
                        //oldList为旧集合,传入经过过滤步骤的resultList
                        oldList = resultItemList,
                        newList = resultPair.second,
                    )
                )
                beanResult = ScanResultBean(
                    resultPair.first,
                    resultPair.second,
                    diffResult
                )

                mCopyFilter.resultList = beanResult.resultItemList
                DeepScanImageData.postValue(beanResult)
            }

        }else if(type == 145){
            val mCopyFilter = model.mDeepScanAllModel
            val mDeepScanAllData: MutableLiveData<ScanResultBean> = model.deepScanAllData
            synchronized(mCopyFilter) {

                val list = mCopyFilter.mediaList
                val resultItemList = mCopyFilter.resultList
                // The filter type is read from the same model that is locked, not from
                // DeepScanModel's shared members.
                val resultPair = mCopyFilter.filterAndGroup(list,mCopyFilter.filterType)

                val diffResult = DiffUtil.calculateDiff(
                    DeepScanRecyclerViewDiffCallback(
                        oldList = resultItemList,
                        newList = resultPair.second,
                    )
                )
                val beanResult = ScanResultBean(
                    resultPair.first,
                    resultPair.second,
                    diffResult
                )
                // Written back under the lock so the next diff for this model starts from this
                // list.
                mCopyFilter.resultList = beanResult.resultItemList
                mDeepScanAllData.postValue(beanResult)

            }

        }
    }

}
