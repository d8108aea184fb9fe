/*
 * Yields a ViewModelStore lazily: each call runs ownerProducer and casts its result to
 * ViewModelStoreOwner, throwing if the produced object is not one.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class DeleteMediaDetailFragmentSpecialInlinedViewModelsDefaultClosure2(private val ownerProducer: Function0<Any>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }

}
