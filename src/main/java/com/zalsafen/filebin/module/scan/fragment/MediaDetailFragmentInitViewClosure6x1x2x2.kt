/*
 * When invoked, shows a short toast with the move_success string resource.
 */
package com.zalsafen.filebin.module.scan.fragment

import com.blankj.utilcode.util.ToastUtils
import com.zalsafen.filebin.R

object MediaDetailFragmentInitViewClosure6x1x2x2 : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(R.string.move_success)
    }
}
