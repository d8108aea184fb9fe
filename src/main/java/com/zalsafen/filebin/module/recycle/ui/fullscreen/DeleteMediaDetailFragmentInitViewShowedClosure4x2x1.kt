/*
 * Restores the item at the fragment's current position. Once mDeleteFileViewModel.recover
 * finishes, it posts the item's fileTypeCode on the shared preview LiveData, shows a
 * restore-success toast, navigates to the recover-success screen and reports a function-use
 * milestone.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.filebin.R
import lib.files.FileUtils
import app.market.DataTrainCollector
import app.cache.LiveDataCache as LiveDataStore
import app.util2.Logger2

class DeleteMediaDetailFragmentInitViewShowedClosure4x2x1(private val fragment: DeleteMediaDetailFragment) : Function0<Unit> {

    override fun invoke() {
        // If getCurrentItem returns null, nothing is recovered and no toast or navigation happens.
        fragment.mViewModel.getCurrentItem(fragment.mCurrentPosition)?.let { item ->
            fragment.mDeleteFileViewModel.recover(item) {
                val position = item.fileTypeCode
                // The delete path uses the same key, so listeners refresh after a delete or a
                // restore.
                LiveDataStore.liveDataMap["main:" + "tag_file_delete_from_preview"]?.postValue(position)
                    ?: Logger2.log("DataTrain,", "post LiveData is null", false)
                ToastUtils.showShort(fragment.resources.getString(R.string.restore_success))
                val resultDirections = ActionOnlyNavDirections(R.id.to_recover_success)
                FileUtils.navigateSafely(fragment.findNavController(), fragment, R.id.fragment_delete_media_detail, resultDirections)
                DataTrainCollector.reportFunctionUseMilestone()
            }
        }
    }

}
