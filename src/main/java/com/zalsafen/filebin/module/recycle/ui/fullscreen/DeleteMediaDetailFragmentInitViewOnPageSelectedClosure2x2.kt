/*
 * Posts a page-selection result to the fragment's mMediaData as nested pairs ((1, position),
 * ((notifyIndex, empty array), result)); observers unpack this exact shape, so reordering the
 * pairs breaks them.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import com.zalsafen.filebin.module.recycle.vm.fullscreen.DeleteMediaDetailViewModel
import app.model2.BaseItem as DeleteItem

class DeleteMediaDetailFragmentInitViewOnPageSelectedClosure2x2(private val fragment: DeleteMediaDetailFragment) : Function3<List<DeleteItem>, Int, Array<Int>, Unit> {
    override fun invoke(result: List<DeleteItem>, position: Int, notifyIndex: Array<Int>) {
        (fragment.mViewModel as DeleteMediaDetailViewModel).mMediaData.postValue(
            1 to position to Pair(notifyIndex to arrayOf<Int>(), result)
        )
    }
}
