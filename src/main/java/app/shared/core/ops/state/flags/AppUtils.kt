package app.shared.core.ops.state.flags

/** App-wide state flags. */
object AppUtils {
    /** Cleared when the special scan page closes. */
    @Volatile
    var enableInSpecialPage = false
}
