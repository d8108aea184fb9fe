/*
 * Does nothing; it is the follow-up action that MediaDetailFragmentInitViewShowedClosure5x2x1
 * passes to updateDataAfterRecover.
 */
package com.zalsafen.filebin.module.scan.fragment

object NoOpRecoverAction : () -> Unit {
    override fun invoke() {
    }
}
