package com.zalsafen.filebin.module.scan.fragment

import deps.shared.core.ad.data.model.AdItem

object MediaDetailFragmentInitViewOnPageSelectedClosure3x1 : (String) -> AdItem {
    override fun invoke(codeId: String): AdItem {
        return AdItem(codeId, System.currentTimeMillis())
    }
}
