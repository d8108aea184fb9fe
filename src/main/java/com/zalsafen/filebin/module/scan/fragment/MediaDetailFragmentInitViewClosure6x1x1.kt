/*
 * A no-argument callback whose invocation has no effect.
 */
package com.zalsafen.filebin.module.scan.fragment

object MediaDetailFragmentInitViewClosure6x1x1 : () -> Unit {
    override fun invoke() {
    }
}
