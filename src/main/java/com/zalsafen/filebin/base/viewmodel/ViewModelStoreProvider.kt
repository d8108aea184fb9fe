/*
 * Acts as a process-wide ViewModelStoreOwner backed by one ViewModelStore, so every screen that
 * requests the same class gets one shared view model.
 */
package com.zalsafen.filebin.base.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.zalsafen.filebin.base.ext.getAppContext

/**
 * App生命周期内的ViewModelStore提供类
 * 可以在整个App生命周期内的Activity和Fragment间提供ViewModel共享
 **/
object ViewModelStoreProvider : ViewModelStoreOwner {
    private lateinit var mFactory: ViewModelProvider.Factory
    private var mAppViewModelStore: ViewModelStore = ViewModelStore()

    private val appFactory: ViewModelProvider.Factory
        private get() {
            // Built once, and getAppContext must return an Application, or else the cast throws.
            if (!this::mFactory.isInitialized) {
                mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getAppContext() as Application)
            }
            return mFactory!!
        }

    val appViewModelProvider: ViewModelProvider
        get() = ViewModelProvider(this, appFactory)

    override val viewModelStore get() = mAppViewModelStore
}
