package com.zalsafen.filebin.module.scan.fragment

class MediaDetailFragmentInitViewOnPageSelectedClosure3x2(val fragment: MediaDetailFragment) :
    (List<*>, Int, Array<Int>) -> Unit {
    override fun invoke(result: List<*>, position: Int, notifyIndex: Array<Int>) {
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
