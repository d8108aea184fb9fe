/*
 * Members a provider supplies: app version, dialog controller, app info, navigator, package id and
 * Context.
 */
package app.trash.host

import android.content.Context

interface AppContextProvider {
    fun getAppVersion(): String
    fun getDialogController(): DialogController
    fun getAppInfo(): AppInfo
    val navigator: Navigator
    val packageId: String
    val context: Context
}
