package app.session2

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

/**
 * The account session of the v4 screens (SessionState.holder): signs in, up and out through Firebase
 * Auth and keeps SessionState.stateFlow and currentState in step with the signed-in user. The profile
 * (username, last accepted terms version) is the user's document users/{uid}.
 */
class AuthListener {

    private val auth: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    /** The signed-in Firebase user, or null when signed out. */
    val user: FirebaseUser?
        get() = auth.currentUser

    /** The signed-in user's ID token (the firmware API's bearer), or null when signed out. */
    suspend fun getAccessToken(): String? = user?.getIdToken(false)?.await()?.token

    /** When this process last signed the user in, for isRecentLogin. */
    private var lastSignInMillis = 0L

    /** Reads the signed-in user, then their profile, into the session. */
    suspend fun refresh() {
        val user = auth.currentUser
        if (user == null) {
            publish(UserAuthInfo(AuthStatus.NotAuthenticated))
            return
        }
        publish(UserAuthInfo(AuthStatus.Authenticated, user.uid, user.email))
        if (!user.isAnonymous) fetchProfile()
    }

    /** Called once a sign-in (such as an email link) has completed. */
    suspend fun onAuthenticated() {
        lastSignInMillis = System.currentTimeMillis()
        refresh()
    }

    fun updateTouVersion(version: Int) {
        publish(state().copy(tosVersionValidated = version))
    }

    suspend fun login(email: String, password: String): UserLoginStatus = try {
        auth.signInWithEmailAndPassword(email, password).await()
        onAuthenticated()
        UserLoginStatus.SUCCESS
    } catch (e: FirebaseAuthException) {
        statusOf(e)
    }

    /** Creates the account; [mode] 1 signs straight into it. */
    suspend fun signUp(email: String, password: String, mode: Int): UserLoginStatus = try {
        auth.createUserWithEmailAndPassword(email, password).await()
        if (mode == 1) onAuthenticated() else auth.signOut()
        UserLoginStatus.SUCCESS
    } catch (e: FirebaseAuthException) {
        statusOf(e)
    }

    suspend fun resetPassword(email: String) {
        auth.sendPasswordResetEmail(email).await()
    }

    /** Signs out and clears the session. */
    fun reset() {
        auth.signOut()
        lastSignInMillis = 0L
        publish(UserAuthInfo(AuthStatus.NotAuthenticated))
    }

    /** Reads users/{uid}: the username and the last accepted terms version. */
    suspend fun fetchProfile() {
        val user = auth.currentUser ?: return
        val data = profile(user).get().await().data.orEmpty()
        val username = data["username"] as? String
        publish(
            state().copy(
                status = if (username.isNullOrEmpty()) AuthStatus.WaitingUsername else AuthStatus.Authenticated,
                displayName = username,
                tosVersionValidated = (data["last_tou_accepted"] as? Number)?.toInt() ?: 0
            )
        )
    }

    suspend fun saveName(name: String) {
        val user = auth.currentUser ?: return
        profile(user).set(mapOf("username" to name), SetOptions.merge()).await()
        publish(state().copy(status = AuthStatus.Authenticated, displayName = name))
    }

    /** Whether [accountId] is the signed-in user and signed in within the last five minutes. */
    fun isRecentLogin(accountId: String?): Boolean =
        auth.currentUser?.uid == accountId && System.currentTimeMillis() - lastSignInMillis < RECENT_LOGIN_MILLIS

    suspend fun deleteAccount() {
        val user = auth.currentUser ?: return
        profile(user).delete().await()
        user.delete().await()
        reset()
    }

    private fun profile(user: FirebaseUser) = FirebaseFirestore.getInstance().collection("users").document(user.uid)

    private fun state(): UserAuthInfo = SessionState.stateFlow.value

    private fun publish(info: UserAuthInfo) {
        SessionState.currentState = info.status
        SessionState.stateFlow.value = info
    }

    private fun statusOf(e: FirebaseAuthException): UserLoginStatus = when (e.errorCode) {
        "ERROR_USER_NOT_FOUND" -> UserLoginStatus.ACCOUNT_NOT_EXIST
        "ERROR_USER_DISABLED", "ERROR_TOO_MANY_REQUESTS" -> UserLoginStatus.ACCOUNT_LOCK
        else -> UserLoginStatus.WRONG_PASSWORD
    }

    private companion object {
        const val RECENT_LOGIN_MILLIS = 5 * 60 * 1000L
    }
}
