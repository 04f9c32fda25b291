/*
 * Holds a user's identity and account flags; the data class supplies equality and hashing, and the
 * custom toString prints every field.
 */
package app.auth.model

data class UniUserAuthInfo(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val isEmailVerified: Boolean,
    val isAnonymous: Boolean
) {
    override fun toString(): String {
        return "UniUserAuthInfo(uid=" + uid + ", email=" + this.email + ", displayName=" + this.displayName + ", isEmailVerified=" + isEmailVerified + ", isAnonymous=" + isAnonymous + ")"
    }
}
