/*
 * Recycle bin ViewModel whose only own behaviour is printing a line when cleared.
 */
package com.zalsafen.filebin.module.recycle.vm

import com.zalsafen.filebin.base.viewmodel.BaseViewModel

/**
 * 回收站
 */
class RecycleModel : BaseViewModel() {
    public override fun onCleared() {
        super.onCleared()
        println("jack--onCleared")
    }
}
