/*
 * Exposes two link strings: the terms URL and the privacy-policy URL.
 */
package app.trash.host

interface AppInfo {
    val termsUrl: String
    val privacyPolicyUrl: String
}
