/*
 * Connects a media list screen to the scan results held by ActivityMainViewModel, to a fast-scroll
 * flag, and to a shared unlock-refresh stream. Each observe method takes a LifecycleOwner and a
 * callback. Most of them first remove that owner's existing observers, so calling them again
 * replaces the callback instead of stacking a second one. The mime type code decides which result
 * stream is used, and the unlock stream is found or created in LiveDataStore under a fixed key.
 */
package com.zalsafen.filebin.module.scan.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.bean.ScanResultBean

import app.cache.LiveDataCache as LiveDataStore

class MediaListViewModel : BaseViewModel() {
    var fastScrollStateData = MutableLiveData<Boolean>()

    /**
     * The callback receives no value, so any posted value, true or false, triggers it.
     */
    fun observeFastScrollState(lifecycleOwner: LifecycleOwner, updateScrollState: () -> Unit) {
        fastScrollStateData.removeObservers(lifecycleOwner)
        fastScrollStateData.observe(lifecycleOwner, { updateScrollState() })
    }

    fun observeItemInCome(
        mActivityViewModel: ActivityMainViewModel,
        mMimeType: Int,
        lifecycleOwner: LifecycleOwner,
        updateResultIncome: (ScanResultBean) -> Unit
    ) {
        // Picks the result stream that matches the mime type
        var resultLiveData = when (mMimeType) {
            33 -> mActivityViewModel.deepScanVideoData
            49 -> mActivityViewModel.deepScanAudioData
            17 -> mActivityViewModel.deepScanImageData
            145 -> mActivityViewModel.deepScanAllData
            129, 130 -> {
                mActivityViewModel.specialScanData
            }
            else -> mActivityViewModel.deepScanImageData
        }
        // A code not listed in the when falls back to the image stream. Removing observers first
        // keeps a single callback per owner when the screen subscribes again.
        resultLiveData.removeObservers(lifecycleOwner)
        resultLiveData.observe(lifecycleOwner, Observer {
            updateResultIncome(it)
        })
    }

    fun observeScanProgressChange(
        mActivityViewModel: ActivityMainViewModel,
        lifecycleOwner: LifecycleOwner,
        updateProgressState: (Boolean) -> Unit
    ) {
        mActivityViewModel.isDeepScanningData.run {
            observe(lifecycleOwner, Observer {
                updateProgressState(it)
            })
        }
    }

    fun observeUnlockRefresh(
        lifecycleOwner: LifecycleOwner,
        updateLockState: (line: Int) -> Unit
    ) {
        val observer = Observer<Int> { updateLockState(it) }
        val key = "main:" + "tag_deep_scan_full_refresh"
        // If no LiveData exists for this key yet, one is created and stored in the shared map.
        // Later observers and posters then use that same instance.
        var liveData = LiveDataStore.liveDataMap[key]
        if (liveData == null) {
            liveData = MutableLiveData()
            LiveDataStore.liveDataMap[key] = liveData
        }
        liveData.observe(lifecycleOwner, observer as Observer<Any>)
        // The plain tag, without the "main:" prefix, is paired with the observer and handed to
        // BaseViewModel's putObserve.
        putObserve(Pair("tag_deep_scan_full_refresh", observer))
    }

    override fun onCleared() {
        super.onCleared()
    }

}
