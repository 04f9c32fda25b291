/*
 * Snapshot of a session's auth status, identity fields and accepted terms version.
 */
package app.session2

data class UserAuthInfo(
    val status: AuthStatus,
    val uid: String? = null,
    val email: String? = null,
    val displayName: String? = null,
    val tosVersionValidated: Int = 0
)
