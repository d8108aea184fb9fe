/*
 * Summarizes a hosts text preference as a pluralized count of the entries HostsFile parses from
 * its text.
 */
package com.github.shadowsocks.preference

import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.github.shadowsocks.core.R
import com.github.shadowsocks.net.HostsFile

object HostsSummaryProvider : Preference.SummaryProvider<EditTextPreference> {
    /**
     * A preference with no text is parsed as empty text rather than failing on null.
     */
    override fun provideSummary(preference: EditTextPreference) = with(HostsFile(preference.text ?: "")) {
        preference.context.resources.getQuantityString(R.plurals.hosts_summary, hosts.size, hosts.size)
    }
}
