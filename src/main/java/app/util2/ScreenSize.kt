package app.util2

// Cached screen width in pixels; 0 until first measured.
object ScreenSize {
    /**
     * DimmedDialog treats 0 as not yet measured.
     */
    @JvmField
    var count = 0
}
