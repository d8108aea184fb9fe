/*
 * Names the library's UnPeekLiveData for this package and adds no behavior.
 */
package com.zalsafen.filebin.base.unpeek

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class LiveEvent<T> : UnPeekLiveData<T>() {
}
