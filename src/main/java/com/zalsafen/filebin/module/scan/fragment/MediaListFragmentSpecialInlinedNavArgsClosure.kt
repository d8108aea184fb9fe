/*
 * Supplies the fragment's arguments Bundle for reading navigation arguments. When none were set,
 * it fails with IllegalStateException, and the message names the fragment.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.jvm.internal.Lambda

class MediaListFragmentSpecialInlinedNavArgsClosure(private val fragment: Fragment) : Lambda<Bundle>(0), Function0<Bundle> {
    override fun invoke(): Bundle {
        val argv = fragment.arguments
        return checkNotNull(argv) { "Fragment " + fragment + " has null arguments" }
    }
}
