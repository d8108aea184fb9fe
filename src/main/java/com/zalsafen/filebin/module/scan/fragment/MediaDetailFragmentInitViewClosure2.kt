/*
 * Posts the given value to the shared LiveData registered under the full-refresh key, or only
 * writes a log line when no LiveData is registered there.
 */
package com.zalsafen.filebin.module.scan.fragment

import app.cache.LiveDataCache as LiveDataStore
import app.util2.Logger2

object MediaDetailFragmentInitViewClosure2 : (Int) -> Unit {
    override fun invoke(value: Int) {
        val liveData = LiveDataStore.liveDataMap["main:" + "tag_deep_scan_full_refresh"]
        if (liveData != null) {
            liveData.postValue(value)
        } else {
            Logger2.log("DataTrain,", "post LiveData is null", false)
        }
    }
}
