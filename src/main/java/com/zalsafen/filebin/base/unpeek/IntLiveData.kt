/*
 * MutableLiveData whose getValue returns 0 while the stored value is null.
 */
package com.zalsafen.filebin.base.unpeek

import androidx.lifecycle.MutableLiveData

internal class IntLiveData : MutableLiveData<Int>() {
    override fun getValue(): Int {
        return super.getValue() ?: 0
    }
}
