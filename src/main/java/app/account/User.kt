/*
 * Immutable snapshot of an account's identity, auth status and consent flags, with a no-argument
 * constructor that gives the signed-out defaults.
 */
package app.account

import app.session2.AuthStatus

data class User(
        val uid: String?,
        val name: String?,
        val username: String?,
        val email: String?,
        val status: AuthStatus,
        val touVersionAccepted: Int,
        val isSubToScience: Boolean,
        val emailMarketingAccepted: Boolean
) {

    /**
     * Used as the starting value of UserAccountManager's state flow.
     */
    constructor() : this(
            uid = null,
            name = null,
            username = null,
            email = null,
            status = AuthStatus.NotAuthenticated,
            touVersionAccepted = -1,
            isSubToScience = false,
            emailMarketingAccepted = false
    )
}
