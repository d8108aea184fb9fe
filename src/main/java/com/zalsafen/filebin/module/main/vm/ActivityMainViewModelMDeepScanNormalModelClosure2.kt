/*
 * Creates a new DeepScanFilesModel on every invoke, serving as a no-argument factory function.
 */
package com.zalsafen.filebin.module.main.vm

import com.zalsafen.filebin.module.scan.model.DeepScanFilesModel

object ActivityMainViewModelMDeepScanNormalModelClosure2 : () -> DeepScanFilesModel {
    override fun invoke(): DeepScanFilesModel {
        return DeepScanFilesModel()
    }
}
