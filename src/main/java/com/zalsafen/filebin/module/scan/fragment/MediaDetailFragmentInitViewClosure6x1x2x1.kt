/*
 * Invoking this callback does nothing and returns Unit.
 */
package com.zalsafen.filebin.module.scan.fragment

object MediaDetailFragmentInitViewClosure6x1x2x1 : () -> Unit {
    override fun invoke() {
    }
}
