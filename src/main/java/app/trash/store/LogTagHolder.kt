/*
 * Exposes this holder's simple class name as a shared log tag.
 */
package app.trash.store

object LogTagHolder {
    @JvmField
    val tag: String = javaClass.simpleName
}
