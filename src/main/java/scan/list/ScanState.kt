/*
 * Process-wide running flag, an AtomicBoolean held in a volatile var.
 */
package scan.list

/**
 * 来控制页面的数据状态
 */
object ScanState {

    @Volatile
    var running = java.util.concurrent.atomic.AtomicBoolean(false)
}
