/*
 * Wraps a read-only value with a mutable flag, initially false.
 */
package app.model

open class Holder<out T>(val value: T) {

	var flagged = false

}
