/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.zalsafen.filebin.module.scan.vm

import com.zalsafen.filebin.base.viewmodel.BaseViewModel

class DeepScanViewModel : BaseViewModel() {

}
