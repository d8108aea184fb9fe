/*
 * Does nothing when invoked; it serves where a no-argument callback is required.
 */
package com.zalsafen.filebin.module.scan.fragment

object MediaDetailFragmentInitViewClosure5x1 : () -> Unit {
    override fun invoke() {
    }
}
