/*
 * Resolves a ViewModelStore lazily, asking the wrapped owner producer for its store on each call.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer:()-> ViewModelStoreOwner) : () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }

}
