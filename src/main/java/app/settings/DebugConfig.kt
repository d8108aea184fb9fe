package app.settings

object DebugConfig {
    @JvmField
    var enabled = false
}
