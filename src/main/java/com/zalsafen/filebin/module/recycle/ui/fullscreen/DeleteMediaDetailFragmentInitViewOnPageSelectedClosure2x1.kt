package com.zalsafen.filebin.module.recycle.ui.fullscreen

import app.model2.AdPlaceholderItem

object DeleteMediaDetailFragmentInitViewOnPageSelectedClosure2x1 : Function1<String, AdPlaceholderItem> {
    override fun invoke(adPosition: String): AdPlaceholderItem {
        // 9088 is the full-screen ad view type of MediaDeleteDetailAdapter
        return AdPlaceholderItem(adPosition, 9088, true)
    }
}
