/*
 * Builds an AdPlaceholderItem for a key, with fixed remaining constructor arguments.
 */
package com.zalsafen.filebin.module.recycle.ui.fullscreen

import app.model2.AdPlaceholderItem

object PlaceholderItemFactory: (String)->Any? {
    override fun invoke(key: String) = AdPlaceholderItem(
        key,
        9088,
        true,
    )
}
