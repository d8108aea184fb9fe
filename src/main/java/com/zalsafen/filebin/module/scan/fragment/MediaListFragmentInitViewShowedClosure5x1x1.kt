/*
 * Logged as the deep-scan reward callback, it gives the fragment's selected media, grouped by
 * type, to MediaUtils.restoreSelectedMedia, then updates the shared activity view model and hides
 * the batch-recovery button. It then shows a success toast and navigates to the recover-success
 * screen. The restore is started before the toast and navigation, so the success screen comes
 * after the restore call.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.view.View

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController

import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.filebin.R
import com.zalsafen.filebin.util.MediaUtils

import app.market.DataTrainCollector
import app.throttle.ViewVisibilityUtils
import app.util2.Logger2
import lib.files.FileUtils

import kotlin.jvm.internal.Lambda

class MediaListFragmentInitViewShowedClosure5x1x1(private val fragment: MediaListFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        Logger2.log("MediaRecoverFragment", "displayDeepScanRecoverRewardAd onAdReward", false)
        //选择媒体文件集，调用媒介恢复api
        val context = fragment.requireActivity()
        MediaUtils.restoreSelectedMedia(context, fragment.getSelectedMapByType())
        fragment.mActivityViewModel.deepScanRestoreMediaItems()

        // The fragment's view must still exist here, because the !! throws NullPointerException
        // once it is gone.
        val batchRecover = fragment.view?.findViewById<View>(R.id.tv_batch_recovery)!!
        ViewVisibilityUtils.setVisible(batchRecover, false)

        ToastUtils.showShort(R.string.restore_success)
        FileUtils.safeNavigate(fragment.findNavController(), fragment, fragment.navSourceId, ActionOnlyNavDirections(R.id.to_recover_success))
        DataTrainCollector.collect()
    }
}
