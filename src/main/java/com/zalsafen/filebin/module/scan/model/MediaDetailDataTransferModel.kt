/*
 * Keeps one lazily created shared instance whose mutable fields pass a file item and a media item
 * between callers.
 */
package com.zalsafen.filebin.module.scan.model

import com.zalsafen.filebin.module.scan.item.BaseMediaItemType
import app.model2.FileItem

class MediaDetailDataTransferModel {
    var detailData: FileItem? = null
    var currentMediaItem: BaseMediaItemType? = null

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            MediaDetailDataTransferModel()
        }
    }
}
