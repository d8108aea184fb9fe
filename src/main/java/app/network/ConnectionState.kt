/*
 * Holds whether the network is connected; it defaults to connected.
 */
package app.network

class ConnectionState(var connected: Boolean = true)
