package app.util2

object ScreenSize {
    @JvmField
    var count = 0
}
