/*
 * Common parent of list items; holds their numeric file type code.
 */
package app.model2

open class BaseItem(open val fileTypeCode: Int)
