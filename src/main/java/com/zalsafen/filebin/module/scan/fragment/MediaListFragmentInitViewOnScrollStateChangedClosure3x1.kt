/*
 * Returns mMediaListAdapter.getAdPos for a position, reading the fragment's adapter again on every
 * call.
 */
package com.zalsafen.filebin.module.scan.fragment


class MediaListFragmentInitViewOnScrollStateChangedClosure3x1(private val fragment: MediaListFragment) : (Int) -> String {
    override fun invoke(position: Int): String {
        return fragment.mMediaListAdapter.getAdPos(position)
    }
}
