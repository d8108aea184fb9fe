/*
 * Tells whether a position is an advert through checkIsAdvert on the adapter captured at
 * construction.
 */
package com.zalsafen.filebin.module.scan.fragment

import com.zalsafen.filebin.module.scan.MediaListAdapter


class MediaListFragmentOnResumeClosure1x1x2(private val adapter: MediaListAdapter) : (Int) -> Boolean {
    override fun invoke(position: Int): Boolean {
        return adapter.checkIsAdvert(position)
    }
}
