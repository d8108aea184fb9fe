/*
 * Returns the host activity's defaultViewModelProviderFactory, typed as Any. requireActivity
 * throws IllegalStateException if the fragment is detached.
 */
package com.zalsafen.filebin.module.scan.fragment

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

class MediaListFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val fragment: Fragment) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
