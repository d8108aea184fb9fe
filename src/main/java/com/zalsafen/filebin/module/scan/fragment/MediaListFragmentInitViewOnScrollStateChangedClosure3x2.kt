package com.zalsafen.filebin.module.scan.fragment

import kotlin.jvm.internal.Lambda

class MediaListFragmentInitViewOnScrollStateChangedClosure3x2(private val fragment: MediaListFragment) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(position: Int): Any {
        return fragment.mMediaListAdapter.checkIsAdvert(position)
    }
}
