package app.settings

object DebugConfig {
    @JvmField
    var enabled = false

    // The other names that callers read the same flag under.
    val isDebug: Boolean get() = enabled
    val DEBUG: Boolean get() = enabled
    val debug: Boolean get() = enabled
    val logOpen: Boolean get() = enabled
    val g_debug: Boolean get() = enabled
}
