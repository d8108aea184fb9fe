package app.prefs

class PrefsHolder(fileName: String) : PrefsStore(fileName) {
    companion object {
        /**
         * Shared store for the file_bin_session file, created on first companion access.
         */
        var session: PrefsHolder = PrefsHolder("file_bin_session")

        // The other names that callers reach the same store under.
        val prefs get() = session
        val preferences get() = session
        @get:JvmName("getPreferencesStore")
        val Preferences get() = session
        val instance get() = session
    }
}
