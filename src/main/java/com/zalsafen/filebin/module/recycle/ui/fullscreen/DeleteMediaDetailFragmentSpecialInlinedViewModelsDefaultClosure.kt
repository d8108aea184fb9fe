/*
 * Always returns the captured fragment unchanged, for callers that need it supplied lazily.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import androidx.fragment.app.Fragment

class DeleteMediaDetailFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
