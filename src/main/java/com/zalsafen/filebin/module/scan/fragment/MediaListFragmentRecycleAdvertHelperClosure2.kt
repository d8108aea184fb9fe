/*
 * A single shared factory whose every invoke builds a new RecycleAdvertHelper with the key
 * "deep_scan_recycler_item_banner", so helpers are never reused between calls.
 */
package com.zalsafen.filebin.module.scan.fragment

import com.zalsafen.filebin.ad.RecycleAdvertHelper

import kotlin.jvm.internal.Lambda

object MediaListFragmentRecycleAdvertHelperClosure2 : Lambda<RecycleAdvertHelper>(0), Function0<RecycleAdvertHelper> {
    override fun invoke(): RecycleAdvertHelper {
        return RecycleAdvertHelper("deep_scan_recycler_item_banner")
    }
}
