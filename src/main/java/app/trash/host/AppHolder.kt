package app.trash.host

import android.content.Context

/**
 * Delegates every call to sRealInstance, so it can be passed wherever AppContextProvider is
 * expected.
 */
object AppHolder : AppContextProvider {
    /**
     * Must be assigned before any getter runs, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sRealInstance: AppContextProvider

    override fun getAppId(): String {
        return sRealInstance.getAppId()
    }

    override fun getDialogController(): DialogController {
        return sRealInstance.getDialogController()
    }

    override fun getAppInfo(): AppInfo {
        return sRealInstance.getAppInfo()
    }

    override fun getNavigator(): Navigator {
        return sRealInstance.getNavigator()
    }

    override fun getVersionName(): String {
        return sRealInstance.getVersionName()
    }

    override fun getContext(): Context {
        return sRealInstance.getContext()
    }
}
