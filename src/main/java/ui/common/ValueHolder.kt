/*
 * Wraps a value with a mutable selection flag, initially false.
 */
package ui.common

open class ValueHolder<T>(val value: T) {

    // 是否选中的状态
    var selected: Boolean = false
}
