package com.zalsafen.filebin.module.recycle.ui.fullscreen

import com.zalsafen.filebin.module.recycle.vm.fullscreen.DeleteMediaDetailViewModel
import common.lib.app.api.base.helper.FileUtils
import common.shared.core.flow.cache.LiveDataStore
import common.shared.core.model.FileItem
import common.shared.core.tool.Logger2

class DeleteMediaDetailFragmentInitViewClosure5x1x1x1(private val item: FileItem, private val fragment: DeleteMediaDetailFragment) : Function0<Unit> {
    override fun invoke() {
        val position = FileUtils.getPosition(item)
        LiveDataStore.liveDataMap["main:" + "tag_file_delete_from_preview"]?.postValue(position)
            ?: Logger2.log("DataTrain,", "post LiveData is null", false)

        (fragment.mViewModel as DeleteMediaDetailViewModel).updateDataAfterDelete(fragment.scrollAdvertHelper, fragment.mCurrentPosition) {}
    }
}
