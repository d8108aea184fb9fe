package com.zalsafen.filebin.module.scan.fragment

import com.zalsafen.filebin.module.scan.MediaListAdapter

import kotlin.jvm.internal.Lambda

class MediaListFragmentOnResumeClosure1x1x2(private val adapter: MediaListAdapter) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(position: Int): Any {
        return adapter.checkIsAdvert(position)
    }
}
