/*
 * Creates a new DeepScanDataModel on every invoke, serving as a no-argument factory function.
 */
package com.zalsafen.filebin.module.main.vm

import com.zalsafen.filebin.module.scan.model.DeepScanDataModel

object ActivityMainViewModelMDeepScanDataModelClosure2 : () -> DeepScanDataModel {
    override fun invoke(): DeepScanDataModel {
        return DeepScanDataModel()
    }
}
