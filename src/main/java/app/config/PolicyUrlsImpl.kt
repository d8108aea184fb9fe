package app.config

import app.trash.host.AppInfo

/**
 * Here appName returns the privacy policy URL and appVersion returns the terms URL.
 */
class PolicyUrlsImpl : AppInfo {
    override val appName: String
        get() = "https://policy.example/privacy"

    override val appVersion: String
        get() = "https://policy.example/terms"
}
