/*
 * Process-wide AppContextProvider that forwards every member to sRealInstance. That field is
 * lateinit, so it must be assigned before any call; earlier access throws
 * UninitializedPropertyAccessException.
 */
package app.trash.host

import android.content.Context

object AppHolder : AppContextProvider {
    lateinit var sRealInstance: AppContextProvider

    override fun getAppVersion(): String {
        return sRealInstance.getAppVersion()
    }

    override fun getDialogController(): DialogController {
        return sRealInstance.getDialogController()
    }

    override fun getAppInfo(): AppInfo {
        return sRealInstance.getAppInfo()
    }

    override val navigator: Navigator
        get() = sRealInstance.navigator

    override val packageId: String
        get() = sRealInstance.packageId

    override val context: Context
        get() = sRealInstance.context
}
