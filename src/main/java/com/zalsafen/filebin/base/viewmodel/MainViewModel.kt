package com.zalsafen.filebin.base.viewmodel

/**
 * Adds nothing to BaseViewModel; it keeps the shared observe and cleanup behaviour.
 */
class MainViewModel : BaseViewModel() {

}
