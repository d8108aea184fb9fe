package com.zalsafen.filebin.module.recycle.ui.fullscreen

import app.model2.BaseItem
import com.zalsafen.filebin.module.recycle.vm.fullscreen.RecoveredMediaDetailViewModel

/**
 * The nested pair always carries 1 as its first value and an empty second index array; only index,
 * notifyIndex and result vary.
 */
class MediaDataPoster(private val fragment:RecoveredMediaDetailFragment):
    (List<BaseItem>, Int, Array<Int>) -> Unit {
    // Publishes the loaded page together with the item indexes that need a refresh
    override fun invoke(result: List<BaseItem>, index: Int, notifyIndex: Array<Int>) {
        (fragment.mViewModel as RecoveredMediaDetailViewModel).mMediaData.postValue(Pair(Pair(1, index), Pair(Pair(notifyIndex, arrayOf<Int>()), result)))

    }

}
