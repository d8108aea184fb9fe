/*
 * Tells whether a position holds an advert by asking the fragment's current mMediaListAdapter each
 * time.
 */
package com.zalsafen.filebin.module.scan.fragment


class MediaListFragmentInitViewOnScrollStateChangedClosure3x2(private val fragment: MediaListFragment) : (Int) -> Boolean {
    override fun invoke(position: Int): Boolean {
        return fragment.mMediaListAdapter.checkIsAdvert(position)
    }
}
