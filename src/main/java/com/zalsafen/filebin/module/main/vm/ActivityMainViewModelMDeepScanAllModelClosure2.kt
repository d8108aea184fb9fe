/*
 * Creates a new DeepScanAllModel on every invoke, serving as a no-argument factory function.
 */
package com.zalsafen.filebin.module.main.vm

import com.zalsafen.filebin.module.scan.model.DeepScanAllModel

object ActivityMainViewModelMDeepScanAllModelClosure2 : () -> DeepScanAllModel {
    override fun invoke(): DeepScanAllModel {
        return DeepScanAllModel()
    }
}
