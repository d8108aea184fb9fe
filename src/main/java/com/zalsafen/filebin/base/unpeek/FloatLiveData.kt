/*
 * Starts at the given value, 0 by default, and getValue throws if null is ever stored, so callers
 * must never set null.
 */
package com.zalsafen.filebin.base.unpeek

import androidx.lifecycle.MutableLiveData

class FloatLiveData @JvmOverloads constructor(value: Float = 0f) : MutableLiveData<Float>(value) {
    override fun getValue(): Float {
        return super.getValue()!!
    }
}
