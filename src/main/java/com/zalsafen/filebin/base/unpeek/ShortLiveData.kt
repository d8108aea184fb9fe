/*
 * MutableLiveData whose getValue returns 0 while the stored value is null.
 */
package com.zalsafen.filebin.base.unpeek

import androidx.lifecycle.MutableLiveData

internal class ShortLiveData : MutableLiveData<Short>() {
    override fun getValue(): Short {
        return super.getValue() ?: 0
    }
}
