/*
 * Calls updateDataAfterRecover with the fragment's activity, its shared view model, its scroll
 * advert helper and its current position, passing NoOpRecoverAction as the follow-up. It then
 * navigates from the media detail screen to the recover-success destination, calls
 * DataTrainCollector.collect() and shows a restore-success toast. These steps run in this order on
 * the calling thread.
 */
package com.zalsafen.filebin.module.scan.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.filebin.R
import app.market.DataTrainCollector
import lib.files.FileUtils.safeNavigate

class MediaDetailFragmentInitViewShowedClosure5x2x1(val outerFragment: MediaDetailFragment) : () -> Unit {
    override fun invoke() {
        outerFragment.mViewModel.updateDataAfterRecover(
            outerFragment.requireActivity(),
            outerFragment.mActivityViewModel,
            outerFragment.scrollAdvertHelper,
            outerFragment.mCurrentPosition,
            NoOpRecoverAction
        )
        safeNavigate(
            outerFragment.findNavController(),
            outerFragment,
            R.id.fragment_media_detail,
            ActionOnlyNavDirections(R.id.to_recover_success)
        )
        DataTrainCollector.collect()
        ToastUtils.showShort(R.string.restore_success)
    }
}
