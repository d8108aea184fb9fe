package com.zalsafen.filebin.module.scan.fragment

import deps.shared.core.bus.store.LiveDataStore
import deps.shared.core.log.Logger2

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
