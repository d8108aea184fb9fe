/*
 * MutableLiveData whose getValue returns false while the stored value is null.
 */
package com.zalsafen.filebin.base.unpeek

import androidx.lifecycle.MutableLiveData

internal class BooleanLiveData : MutableLiveData<Boolean>() {
    override fun getValue(): Boolean {
        return super.getValue() ?: false
    }
}
