/*
 * Supplies the host activity's default ViewModelProvider.Factory. requireActivity() throws
 * IllegalStateException when the fragment is not attached.
 */
package com.zalsafen.filebin.module.scan.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class MediaDetailFragmentSpecialInlinedActivityViewModelsDefaultClosure2(val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
