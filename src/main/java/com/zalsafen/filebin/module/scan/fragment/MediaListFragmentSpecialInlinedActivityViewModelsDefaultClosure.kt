/*
 * Supplies the host activity's ViewModelStore, so view models obtained through it are shared with
 * that activity and its fragments. It throws IllegalStateException when the fragment is detached.
 */
package com.zalsafen.filebin.module.scan.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.internal.Lambda

class MediaListFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
