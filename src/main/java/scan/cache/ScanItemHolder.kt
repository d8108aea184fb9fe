/*
 * Singleton slot holding a nullable DeleteItem list between uses.
 */
package scan.cache

import app.model2.DeleteItem

object ScanItemHolder {
    /**
     * 暂存的条目列表，可置 null
     */
    var items: ArrayList<DeleteItem>? = null
}
