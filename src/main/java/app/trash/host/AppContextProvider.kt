package app.trash.host

import android.content.Context

/**
 * Host-supplied services; AppHolder forwards each call to an implementation of this.
 */
interface AppContextProvider {
    fun getAppId(): String
    fun getDialogController(): DialogController
    fun getAppInfo(): AppInfo
    fun getNavigator(): Navigator
    fun getVersionName(): String
    fun getContext(): Context
}
