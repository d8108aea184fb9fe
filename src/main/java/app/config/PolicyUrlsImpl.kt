/*
 * Supplies AppInfo with fixed privacy policy and terms addresses.
 */
package app.config

import app.trash.host.AppInfo

class PolicyUrlsImpl : AppInfo {
    override val privacyPolicyUrl: String
        get() = "https://policy.example/privacy"

    override val termsUrl: String
        get() = "https://policy.example/terms"
}
