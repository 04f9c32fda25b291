/*
 * A connection state that carries a text description of the failure.
 */
package app.connection

data class ConnectionFailed(val details: String) : ConnectionState()
