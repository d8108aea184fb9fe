/*
 * Holds a screen's scan state and starts media scans on the IO dispatcher, each delegating to one
 * of four scan models that post results into the LiveData fields here. deepScan, deepScanAll and
 * the data and normal scans clear the shared selection set before their models run, and all of
 * them report progress through isDeepScanningData. Restore and pre-delete calls route by an item's
 * scanSource to the pending list of the matching model. Filter changes update the filter types on
 * DeepScanModel and republish results for models that are not scanning.
 */
package com.zalsafen.filebin.module.main.vm

import android.net.Uri
import androidx.collection.ArraySet
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util2.Logger2
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.module.scan.bean.ScanResultBean
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import com.zalsafen.filebin.module.scan.model.DeepScanAllModel
import com.zalsafen.filebin.module.scan.model.DeepScanDataModel
import com.zalsafen.filebin.module.scan.model.DeepScanFilesModel
import com.zalsafen.filebin.module.scan.model.DeepScanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivityMainViewModel : BaseViewModel() {

    /**
     * This names the DeepScanModel object itself, so this field and the bare DeepScanModel used
     * below share one instance.
     */
    val mDeepScanModel = DeepScanModel

    /**
     * The lazy models are built on first use, and clearModel touches two of them, so calling it
     * creates them if they do not exist yet.
     */
    val mDeepScanDataModel by lazy { DeepScanDataModel() }

    val mDeepScanAllModel by lazy { DeepScanAllModel() }
    val mDeepScanNormalModel by lazy { DeepScanFilesModel() }
    //深度全部扫描的结果 现在只关注图，视频，音频
    var deepScanImageData = MutableLiveData<ScanResultBean>()
    var deepScanVideoData = MutableLiveData<ScanResultBean>()
    var deepScanAudioData = MutableLiveData<ScanResultBean>()
    //标识当前是否在扫描中
    var isDeepScanningData = MutableLiveData<Boolean>()
    var deepScanAllData = MutableLiveData<ScanResultBean>()

    var specialScanData = MutableLiveData<ScanResultBean>()

    //已选择的项
    val mDataSelectedSet = ArraySet<BaseMediaItemType>()

    /**
     * Guards deepScanAll so the all-directory scan runs only once until clearModel sets this back
     * to false.
     */
    var hasAllDirsScanned = false

    //按来源类型取对应模型的待删除列表
    private fun getPreviewDeleteList(sourceType: Int): ArrayList<BaseMediaItemType> {
        // Selects the pending list by scanSource. For example, 130 picks the normal-files model's
        // pendingList, and any unlisted value falls back to mDeepScanModel's previewDeleteItems.
        return when (sourceType) {
            81 -> mDeepScanModel.previewDeleteItems
            129 ->  mDeepScanDataModel.pendingList
            130 -> mDeepScanNormalModel.pendingList
            145 -> mDeepScanAllModel.selectedItems
            else -> mDeepScanModel.previewDeleteItems
        }
    }

    /**
     * 重置各扫描模型的状态
     */
    fun clearModel() {
        mDeepScanDataModel.onCleared()

        mDeepScanAllModel.onCleared()

        mDeepScanModel.onCleared()
        hasAllDirsScanned = false
    }

    /**
     * 深度扫描图片，视频，音频
     */
    fun deepScan() {
        viewModelScope.launch(Dispatchers.IO) {
            Logger2.log("tester", "deepScanFiles zero=$coroutineContext this=${this.coroutineContext}", false)
            // The selection is cleared inside the coroutine, so it is emptied on the IO thread
            // just before the scan starts.
            mDataSelectedSet.clear()
            mDeepScanModel.deepScanFiles(deepScanImageData, deepScanVideoData, deepScanAudioData, isDeepScanningData)
        }
    }

    /**
     * 所有目录只扫描一次
     */
    fun deepScanAll() {
       if (hasAllDirsScanned) {
           return
       }
        viewModelScope.launch(Dispatchers.IO) {
            Logger2.log("tester", "deepScanFiles zero=$coroutineContext this=${this.coroutineContext}", false)
            mDataSelectedSet.clear()
            mDeepScanAllModel.deepScanAllFiles(deepScanAllData, isDeepScanningData)
        }
        // This is set right after the launch, not when the scan ends, so a second call made while
        // the first scan is still running also returns early.
        hasAllDirsScanned = true
    }

    //数据文件和普通文件的扫描任务
    var specialScanJob: Job? = null

    fun deepScanDataFiles(uri: Uri) {
        mDataSelectedSet.clear()
        // Only the most recently launched data or normal scan is kept here, and that job is the
        // one cancelDataFiles cancels.
        specialScanJob = viewModelScope.launch(Dispatchers.IO) {
            mDeepScanDataModel.deepScanDataFiles(uri, specialScanData, isDeepScanningData)
        }
    }

    fun deepScanNormalFiles(root: List<String>) {
        mDataSelectedSet.clear()
        specialScanJob = viewModelScope.launch(Dispatchers.IO) {
            mDeepScanNormalModel.deepScanNormalFiles(root, specialScanData, isDeepScanningData)
        }
    }


    fun deepScanRestoreMediaItem(mediaItemType: BaseMediaItemType) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ActivityMainViewModelDeepScanRestoreMediaItemClosure(mediaItemType, this)
        )
    }

    fun deepScanRestoreMediaItems() {
        if (mDataSelectedSet.isEmpty()) {
            return
        }
        val type = mDataSelectedSet.valueAt(0)
        // The first selected item decides which model is restored. If valueAt gives null, source
        // 81 is used.
        val dType = type?.scanSource ?: 81
        viewModelScope.launch(
            Dispatchers.IO,
            block = ActivityMainViewModelDeepScanRestoreMediaItemsClosure(dType, this)
        )
    }

    fun deepScanRestoreMediaItems(
        type: BaseMediaItemType?,
        needFinishCurrentPage:() -> Unit,
        hasItemDelete:() -> Unit,
    ) {
        if (type == null) {
            return
        }
        val dType = type.scanSource
        //当前项在待删除列表中时需要跳出当前详情页界面
        val preDeleteList = getPreviewDeleteList(dType)
        // Both callbacks run before the coroutine starts. For example, with a list of [a, b] and
        // type a, hasItemDelete and needFinishCurrentPage both fire, then the restore is launched.
        // With an empty list, neither fires and the method returns.
        if (preDeleteList.isNotEmpty()) {
            hasItemDelete()
        }
        if (preDeleteList.contains(type)) {
            needFinishCurrentPage()
        }
        if (preDeleteList.isEmpty()) {
            return
        }
        viewModelScope.launch(
            Dispatchers.IO,
            block = ActivityMainViewModelDeepScanRestoreMediaItemsClosure2(type, this)
        )
    }

    fun filterDeepScanFiles(imageType: Int, videoType: Int, audioType: Int) {
        //更新筛选类型，未在扫描时按新的筛选重新发布结果
        viewModelScope.launch(Dispatchers.IO) {
            // Each block locks its own model, so filter updates do not interleave with other code
            // that synchronizes on the same object.
            synchronized(mDeepScanModel) {
                mDeepScanModel.imageFilterType = imageType
                mDeepScanModel.videoFilterType = videoType
                mDeepScanModel.audioFilterType = audioType
                if (!mDeepScanModel.isScanning) {
                    mDeepScanModel.postScanResults(deepScanImageData, deepScanVideoData, deepScanAudioData)
                }
            }
            synchronized(mDeepScanAllModel) {
                // These writes go to the same object that the first block locked.
                DeepScanModel.imageFilterType = imageType
                DeepScanModel.videoFilterType = videoType
                DeepScanModel.audioFilterType = audioType
                if (!mDeepScanAllModel.isScanning) {
                    // The all-files result is republished only when its pending list holds items.
                    if (!mDeepScanAllModel.pendingList.isNullOrEmpty()) {
                        mDeepScanAllModel.postScanResult(deepScanAllData)
                    }
                }
            }
            synchronized(mDeepScanDataModel) {
                DeepScanModel.imageFilterType = imageType
                DeepScanModel.videoFilterType = videoType
                DeepScanModel.audioFilterType = audioType
                if (!mDeepScanDataModel.isScanning) {
                    if (!mDeepScanDataModel.mediaList.isNullOrEmpty()) {
                        mDeepScanDataModel.postScanResult(specialScanData)
                    }
                }
            }
        }
    }

    fun getDeepScanImageFilterType() : Int {
        return mDeepScanModel.imageFilterType
    }

    fun getDeepScanAudioFilterType() : Int {
        return mDeepScanModel.audioFilterType
    }

    fun getDeepScanVideoFilterType() : Int {
        return mDeepScanModel.videoFilterType
    }

    /**
     * 更新日期的子项
     */
    fun updateDateChildItems(itemType: Int, getCurrentItemType: () -> Int) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = ActivityMainViewModelUpdateDateChildItemsClosure(itemType, this)
        )
    }

    fun cancelDataFiles() {
        // The flag is cleared before the job is cancelled, and any exception thrown by cancel is
        // swallowed so that the selection is still cleared.
        mDeepScanDataModel.isScanning = false
        specialScanJob?.run {
            try {
                cancel()
            } catch (_: Exception) {
            }
        }
        mDataSelectedSet.clear()
    }

    fun preDeleteItems(it: BaseMediaItemType) {
        // Appends the item to the list chosen by getPreviewDeleteList, so an item with an unlisted
        // scanSource lands in mDeepScanModel's previewDeleteItems.
        getPreviewDeleteList(it.scanSource).add(it)
    }
}
