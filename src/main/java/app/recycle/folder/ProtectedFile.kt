package app.recycle.folder

/**
 * One file under protection: the worker slot that holds it open (-1 for none) and what was known
 * about it when it was opened.
 */
class ProtectedFile(val path: String, var workerIndex: Int, var lastModified: Long = 0L) {
    var fileSize: Long = 0L

    /** True while a live worker holds the file open, so a deletion can still be copied. */
    var opened: Boolean = false

    // The same values under the names the other callers use.
    var workerId: Int
        get() = workerIndex
        set(value) { workerIndex = value }
    val connectorIndex: Int get() = workerIndex
    val size: Long get() = fileSize
    var active: Boolean
        get() = opened
        set(value) { opened = value }
    val isConnected: Boolean get() = opened
    val watched: Boolean get() = opened
}
