package app.trash.host

/**
 * Reached through AppHolder.getAppInfo(); both values are non-null strings.
 */
interface AppInfo {
    fun getAppVersion(): String
    fun getAppName(): String
}
