package app.account

import app.auth.model.UniUserAuthInfo
import com.google.firebase.auth.FirebaseUser

/** The signed-in Firebase user, as AccountRepository hands it between its sign-in steps. */
class CurrentSession(val user: FirebaseUser) {

    val uid: String
        get() = user.uid

    val email: String?
        get() = user.email

    val isAnonymous: Boolean
        get() = user.isAnonymous

    /** The user as the account screens show it; the stand-in client keeps no display name or verification. */
    fun toAuthInfo(): UniUserAuthInfo =
        UniUserAuthInfo(uid = uid, email = email, displayName = null, isEmailVerified = !isAnonymous, isAnonymous = isAnonymous)
}
