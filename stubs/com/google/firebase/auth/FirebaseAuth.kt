/*
 * Stand-in for the Firebase Authentication client: com.google.firebase:firebase-auth is not served
 * from Maven Central. A plain sign-in service with the members the app calls; accounts and the
 * signed-in user are kept in memory for the life of the process, and nothing goes to a server
 * (sign-up, sign-in, anonymous users, email and password changes, deletion).
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = CopyOnWriteArrayList<AuthStateListener>()
    private val passwords = HashMap<String, String>()
    private val users = HashMap<String, FirebaseUser>()

    var currentUser: FirebaseUser? = null
        private set

    /** Adds [listener] and, as the real client does, calls it once with the current state. */
    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun signInAnonymously(): Task<AuthResult> = signIn(FirebaseUser(UUID.randomUUID().toString(), null, this))

    /** As the service does, a malformed email or a password under six characters is refused. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        malformedEmail(email)?.let { return Tasks.forException(it) }
        if (password.length < 6) {
            return Tasks.forException(FirebaseAuthException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."))
        }
        if (users.containsKey(email)) {
            return Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use."))
        }
        val user = FirebaseUser(UUID.randomUUID().toString(), email, this)
        users[email] = user
        passwords[email] = password
        signIn(user)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val user = users[email]
            ?: return Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user with this email."))
        if (passwords[email] != password) {
            return Tasks.forException(FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."))
        }
        signIn(user)
    }

    /** An email link signs in the account of that email, which is created on first use. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = synchronized(this) {
        val password = credential.password
        if (password != null) return signInWithEmailAndPassword(credential.email, password)
        val user = users.getOrPut(credential.email) { FirebaseUser(UUID.randomUUID().toString(), credential.email, this) }
        signIn(user)
    }

    /** An email sign-in link carries the sign-in mode and its one-time code. */
    fun isSignInWithEmailLink(link: String): Boolean = link.contains("mode=signIn") && link.contains("oobCode=")

    /** As the service does, a malformed email is refused before any account is looked up. */
    fun sendPasswordResetEmail(email: String): Task<Void?> {
        malformedEmail(email)?.let { return Tasks.forException(it) }
        return if (users.containsKey(email)) Tasks.forResult(null)
        else Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user with this email."))
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    /** Moves the email account of [user] to [newEmail], keeping its password. */
    internal fun changeEmail(user: FirebaseUser, newEmail: String): Task<Void?> = synchronized(this) {
        if (users.containsKey(newEmail)) {
            return Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use."))
        }
        val password = user.email?.let { users.remove(it); passwords.remove(it) }
        users[newEmail] = user
        if (password != null) passwords[newEmail] = password
        user.email = newEmail
        Tasks.forResult(null)
    }

    internal fun changePassword(user: FirebaseUser, newPassword: String): Task<Void?> = synchronized(this) {
        val email = user.email
            ?: return Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user has no email account."))
        passwords[email] = newPassword
        Tasks.forResult(null)
    }

    internal fun deleteUser(user: FirebaseUser) {
        synchronized(this) {
            user.email?.let { users.remove(it); passwords.remove(it) }
        }
        if (currentUser == user) signOut()
    }

    private fun malformedEmail(email: String): FirebaseAuthException? =
        if (email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) null
        else FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    private fun notifyListeners() {
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, email: String?, private val auth: FirebaseAuth) {
    var email: String? = email
        internal set

    val isAnonymous: Boolean
        get() = email == null

    fun updateEmail(email: String): Task<Void?> = auth.changeEmail(this, email)

    fun updatePassword(password: String): Task<Void?> = auth.changePassword(this, password)

    fun delete(): Task<Void?> {
        auth.deleteUser(this)
        return Tasks.forResult(null)
    }

    /** The user's ID token: one random token per user, made anew when [forceRefresh] is set. */
    private var idToken: String? = null

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        if (forceRefresh || idToken == null) idToken = "$uid.${UUID.randomUUID()}"
        return Tasks.forResult(GetTokenResult(idToken))
    }
}

class GetTokenResult internal constructor(val token: String?)

class AuthResult internal constructor(val user: FirebaseUser?)

class AuthCredential internal constructor(val email: String, val password: String?, val link: String?)

object EmailAuthProvider {
    @JvmStatic
    fun getCredential(email: String, password: String): AuthCredential = AuthCredential(email, password, null)

    @JvmStatic
    fun getCredentialWithLink(email: String, emailLink: String): AuthCredential = AuthCredential(email, null, emailLink)
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthRecentLoginRequiredException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)
