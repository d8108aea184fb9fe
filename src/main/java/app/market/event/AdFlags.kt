/*
 * Holds one mutable process-wide flag that starts as true.
 */
package app.market.event

object AdFlags {
    var enabled: Boolean = true
}
