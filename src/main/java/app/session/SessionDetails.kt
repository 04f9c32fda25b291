/*
 * Immutable value carrying a session id; as a data class it compares by that id.
 */
package app.session

data class SessionDetails(val sessionId: String)
