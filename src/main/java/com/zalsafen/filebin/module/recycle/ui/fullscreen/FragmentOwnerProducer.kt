/*
 * Returns the fragment it was constructed with on every invocation.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment):()->Fragment {
    override fun invoke(): Fragment {
        return fragment
    }

}
