/*
 * Returns getAdPos for a position from the adapter captured at construction, not re-read from any
 * fragment.
 */
package com.zalsafen.filebin.module.scan.fragment

import com.zalsafen.filebin.module.scan.MediaListAdapter


class MediaListFragmentOnResumeClosure1x1x1(private val adapter: MediaListAdapter) : (Int) -> String {
    override fun invoke(position: Int): String {
        return adapter.getAdPos(position)
    }
}
