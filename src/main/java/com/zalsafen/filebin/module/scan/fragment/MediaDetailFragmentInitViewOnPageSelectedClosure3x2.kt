/*
 * Posts a list update to the fragment view model's mMediaData as a nested pair. The outer first
 * pair holds 1 and the position. The second part pairs notifyIndex with an empty array and places
 * the result list beside them.
 */
package com.zalsafen.filebin.module.scan.fragment

import scan.list.item.ListItem

class MediaDetailFragmentInitViewOnPageSelectedClosure3x2(val fragment: MediaDetailFragment) :
    (MutableList<ListItem>, Int, Array<Int>) -> Unit {
    override fun invoke(result: MutableList<ListItem>, position: Int, notifyIndex: Array<Int>) {
        fragment
            .mViewModel
            .mMediaData
            .postValue(
                Pair(
                    Pair(1, position), Pair(
                        Pair(
                            notifyIndex,
                            arrayOf<Int>()
                        ), result
                    )
                )
            )
    }
}
