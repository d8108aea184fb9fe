/*
 * Supplies the host activity's ViewModelStore, so view models are shared at activity scope;
 * requireActivity() throws if the fragment is detached.
 */
package com.zalsafen.filebin.module.scan.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class MediaDetailFragmentSpecialInlinedActivityViewModelsDefaultClosure(val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
