/*
 * Builds the list of app-specific scan paths and holds the permission step before a scan starts.
 * getRemotePathsIfExist reads JSON from RemoteConfig and falls back to the bundled resource. It
 * keeps only installed apps, sets a lock state on each entry and posts the result, with
 * loadingConfigData set around the work. requestPermission waits in continuationGuide until
 * resumeScan supplies the result, so resumeScan has to come after requestPermission.
 */
package com.zalsafen.filebin.module.scan.vm

import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.zalsafen.common.config.RemoteConfig
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.bean.SpecialPathBean

import app.ad.gate.RemoteConfig2 as FireConfig
import app.prefs.PrefsHolder
import app.throttle.ClickThrottle
import app.trash.host.AppHolder.sRealInstance
import app.util2.Logger2
import lib.files.FileUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SpecialScanViewModel : BaseViewModel() {
    val loadingConfigData = MutableLiveData<Boolean>()
    val configPathsData = MutableLiveData<ArrayList<SpecialPathBean>>()

    /**
     * This is assigned by runLoadWithSuspend and stays set after it is resumed. Resuming the same
     * continuation a second time throws IllegalStateException, and resumeScan catches that
     * exception.
     */
    var continuationGuide: Continuation<Boolean>? = null

    /**
     * Any error while reading or parsing the resource returns an empty list instead of throwing.
     */
    private fun provideDefaultScanPaths(): List<SpecialPathBean> {
        return try {
            val testPath = FileUtils.rawToString(
                sRealInstance.context,
                R.raw.special_scan_config
            )
            return Gson().fromJson(testPath, SpecialPathListToken().type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Each call replaces the stored continuation, so only the most recent waiter can be resumed.
     */
    suspend fun runLoadWithSuspend() = suspendCoroutine<Boolean> {
        continuationGuide = it
    }

    fun getRemotePathsIfExist() {
        // The work runs on Dispatchers.Default, which is why both LiveData fields are updated with
        // postValue.
        viewModelScope.launch(Dispatchers.Default) {
            loadingConfigData.postValue(true)
            var newReceivePaths =
                RemoteConfig.getString("data_scan_paths", "")
            // When the remote string is empty, the raw resource text is used instead. If that text
            // is also null or empty, the path list is empty.
            if (newReceivePaths.isEmpty()) {
                newReceivePaths = FileUtils.rawToString(
                    sRealInstance.context,
                    R.raw.special_scan_config
                )
            }
            var paths: List<SpecialPathBean> =
                if (newReceivePaths.isNullOrEmpty()) {
                    emptyList()
                } else {
                    val remoteConfigPaths = try {
                        Gson().fromJson<List<SpecialPathBean>>(
                            newReceivePaths,
                            RemotePathListToken().type
                        )
                    } catch (throwable: Exception) {
                        null
                    }
                    // If the JSON fails to parse or yields an empty list, provideDefaultScanPaths
                    // is used, which reads the raw resource again.
                    if (remoteConfigPaths.isNullOrEmpty()) {
                        provideDefaultScanPaths()
                    } else
                        remoteConfigPaths
                }

            //判断没有安装的就不显示了
            paths = paths.filter { splBean ->
                if (splBean.state == 0) {
                    val context = sRealInstance.context
                    try {
                        // getPackageInfo throws NameNotFoundException for an app that is not
                        // installed, and the catch turns that into false. Entries whose state is
                        // not 0 are dropped without any check.
                        context.packageManager.getPackageInfo(splBean.packageName, 0)
                        true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                } else false
            }
            val mPath: MutableList<SpecialPathBean> = paths.mapIndexed { index, splBean ->
                splBean.apply {
                    // The first two entries are never locked. From index 2 on, an entry is locked
                    // only when the remote flag is true and the saved string does not contain its
                    // bracketed package name. For example, a saved "[com.x]" keeps com.x unlocked
                    // even when the flag is on.
                    lockState =
                        if (index > 1) {
                            val inlockedPaths = PrefsHolder.prefs.getString("special_scan_apps_data_path", "")
                            val bool =
                                !inlockedPaths.contains("[${splBean.packageName}]") &&
                                        FireConfig.getBoolean("special_deep_scan_unlock_app_reward")
                            bool
                        } else false
                    isFootTip = false
                }
            }.toMutableList()
            // One extra entry built from constants is added after the kept entries. For example,
            // two installed apps give a posted list of three entries.
            mPath.add(SpecialPathBean("", "", "", null, false, false, true))
            Logger2.log(TAG, "getRemotePathsIfExist [$mPath]", false)
            loadingConfigData.postValue(false)
            configPathsData.postValue(mPath as ArrayList<SpecialPathBean>?)
        }
    }

    fun observeConfigLoad(
        lifecycleOwner: LifecycleOwner,
        loadingObserver: Observer<Boolean>,
        configObserver: Observer<java.util.ArrayList<SpecialPathBean>>
    ) {
        loadingConfigData.observe(lifecycleOwner, loadingObserver)
        configPathsData.observe(lifecycleOwner, configObserver)
    }

    fun requestPermission(requestDialog: () -> Unit, toScanPageAfterGranted: (Boolean) -> Unit) {
        // The coroutine runs on the main dispatcher and shows the dialog, then suspends until
        // resumeScan is called. It is cancelled if the view model is cleared first.
        viewModelScope.launch {
            requestDialog()
            val isPermitted = runLoadWithSuspend()
            toScanPageAfterGranted(isPermitted)
        }
    }

    fun resumeScan(isPermitted: Boolean) {
        // Ignores repeated calls within 600 ms
        val currentTime = System.currentTimeMillis()
        // The timestamp is stored on ClickThrottle, not on this instance. If it was updated
        // recently from anywhere, this call is dropped and the waiting coroutine keeps waiting.
        if (currentTime - ClickThrottle.lastTime < 600) {
            return
        }
        ClickThrottle.lastTime = currentTime
        try {
            // If requestPermission was never called, continuationGuide is null and nothing
            // happens.
            continuationGuide?.resume(isPermitted)
        } catch (e: Exception) {
        }
    }

    fun startDeepScanDataFiles(activityViewModel: ActivityMainViewModel, uri: Uri) {
        Logger2.log(TAG, "startDeepScanDataFiles $uri", false)
        activityViewModel.deepScanDataFiles(uri)
    }

    fun startDeepScanNormalFiles(activityViewModel: ActivityMainViewModel, paths: List<String>) {
        Logger2.log(TAG, "startDeepScanDataFiles $paths", false)
        activityViewModel.deepScanNormalFiles(paths)
    }
}
