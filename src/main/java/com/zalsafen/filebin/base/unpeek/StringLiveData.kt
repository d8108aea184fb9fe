/*
 * MutableLiveData whose getValue returns an empty string while the stored value is null.
 */
package com.zalsafen.filebin.base.unpeek

import androidx.lifecycle.MutableLiveData

internal class StringLiveData : MutableLiveData<String>() {
    override fun getValue(): String {
        return super.getValue() ?: ""
    }
}
