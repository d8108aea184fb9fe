/*
 * Holds a single mutable Long, startTime, which stays 0 until assigned.
 */
package app.state

object TimeState {

    @JvmField
    var startTime = 0L
}
