/*
 * Builds an AdItem for the given codeId, stamped with the current time in epoch milliseconds.
 */
package com.zalsafen.filebin.module.scan.fragment

import scan.list.item.AdItem

object MediaDetailFragmentInitViewOnPageSelectedClosure3x1 : (String) -> AdItem {
    override fun invoke(codeId: String): AdItem {
        return AdItem(codeId, System.currentTimeMillis())
    }
}
