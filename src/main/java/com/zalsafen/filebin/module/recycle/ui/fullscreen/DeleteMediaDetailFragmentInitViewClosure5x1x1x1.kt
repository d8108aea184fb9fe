/*
 * Runs after an item is deleted in the full-screen preview. It posts the item's fileTypeCode on
 * the LiveData keyed "main:tag_file_delete_from_preview", or logs if none is registered, then asks
 * the ViewModel to update data at the current position.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import com.zalsafen.filebin.module.recycle.vm.fullscreen.DeleteMediaDetailViewModel
import app.cache.LiveDataCache as LiveDataStore
import app.model2.FileItem
import app.util2.Logger2

class DeleteMediaDetailFragmentInitViewClosure5x1x1x1(private val item: FileItem, private val fragment: DeleteMediaDetailFragment) : Function0<Unit> {
    override fun invoke() {
        val position = item.fileTypeCode
        LiveDataStore.liveDataMap["main:" + "tag_file_delete_from_preview"]?.postValue(position)
            ?: Logger2.log("DataTrain,", "post LiveData is null", false)

        (fragment.mViewModel as DeleteMediaDetailViewModel).updateDataAfterDelete(fragment.scrollAdvertHelper, fragment.mCurrentPosition) {}
    }
}
