/*
 * Process-wide holder for a nullable list of DeleteItem entries.
 */
package scan.cache

import app.model2.DeleteItem

/**
 * 单例存储临时数据
 */
object ScanItemCache {
    var items: ArrayList<DeleteItem>? = null
}
