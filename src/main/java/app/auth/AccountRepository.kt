package app.auth

import androidx.lifecycle.DefaultLifecycleObserver
import app.account.CurrentSession
import app.auth.model.AccountState
import app.auth.model.UniUserAuthInfo
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.AuthErrorMapper
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await

/**
 * The user's account (Koin singleton): signs in, creates, upgrades and deletes accounts through
 * Firebase Auth and keeps the account's state, which the screens and stores read as [state]
 * (also [authState], [accountState], [verificationState]) and [userInfo].
 */
class AccountRepository(
    @JvmField val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance(),
) {

    /** Runs the reloads that auth callbacks and the lifecycle observer start. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The auth-state handler that app.startup registers with [firebaseAuth]. */
    @JvmField
    var authListener: AuthStateHandler? = null

    /** Reloads the user when the app comes back to the foreground (app.startup attaches it). */
    @JvmField
    var lifecycleObserver: DefaultLifecycleObserver? = null

    private val _state = MutableStateFlow(AccountState.NotAuthenticated)
    val state: StateFlow<AccountState> = _state.asStateFlow()
    val authState: StateFlow<AccountState> get() = state
    val accountState: StateFlow<AccountState> get() = state
    val verificationState: StateFlow<AccountState> get() = state

    private val _userInfo = MutableStateFlow<UniUserAuthInfo?>(null)
    val userInfo: StateFlow<UniUserAuthInfo?> = _userInfo.asStateFlow()
    val userAuthInfo: StateFlow<UniUserAuthInfo?> get() = userInfo
    val currentUser: StateFlow<UniUserAuthInfo?> get() = userInfo

    /** Completed once the first auth state is known. */
    private val ready = CompletableDeferred<Unit>()

    /** True while a sign-in, sign-up or account change runs. */
    @Volatile
    var isBusy: Boolean = false
        private set

    init {
        updateSession(firebaseAuth.currentUser)
    }

    /** True for the anonymous account that the app creates at first start. */
    @get:JvmName("getAnonymousFlag")
    val isAnonymous: Boolean
        get() = firebaseAuth.currentUser?.isAnonymous == true

    fun isAnonymous(): Boolean = isAnonymous

    fun isAnonymousAccount(): Boolean = isAnonymous

    /** A guest has no account of their own: no user or the anonymous one. */
    fun isGuest(): Boolean = firebaseAuth.currentUser?.isAnonymous ?: true

    /** The signed-in user's uid, null while nobody (not even an anonymous user) is signed in. */
    fun currentUid(): String? = firebaseAuth.currentUser?.uid

    /**
     * Takes the user that Firebase reports: no user is NotAuthenticated, the anonymous user Anonymous,
     * any other user Authenticated; the stand-in client has no email confirmation.
     */
    fun updateSession(user: FirebaseUser?) {
        val session = user?.let { CurrentSession(it) }
        _userInfo.value = session?.toAuthInfo()
        _state.value = when {
            session == null -> AccountState.NotAuthenticated
            user?.isAnonymous == true -> AccountState.Anonymous
            else -> AccountState.Authenticated
        }
        ready.complete(Unit)
    }

    /** Waits until the first auth state is known. */
    suspend fun awaitReady() {
        ready.await()
    }

    suspend fun loadSession(): CurrentSession? = firebaseAuth.currentUser?.let { CurrentSession(it) }

    /** Reads the user again and updates the state. */
    suspend fun reloadUser() {
        updateSession(firebaseAuth.currentUser)
    }

    suspend fun reloadState() = reloadUser()

    suspend fun refreshSession(): CurrentSession? {
        reloadUser()
        return loadSession()
    }

    suspend fun createAnonymousAccount() {
        call { firebaseAuth.signInAnonymously().await() }
    }

    suspend fun signInWithEmail(email: String, password: String) {
        authenticate(email, password)
    }

    /** Signs in with email and password; Firebase errors come back as UniAuthenticationError. */
    suspend fun authenticate(email: String?, password: String?): CurrentSession = call {
        val result = firebaseAuth.signInWithEmailAndPassword(email.orEmpty(), password.orEmpty()).await()
        CurrentSession(checkNotNull(result.user))
    }

    /** Drops the anonymous account once the sign-in succeeded, so that the signed-in account replaces it. */
    suspend fun signInAfterDeletingAnonymous(email: String, password: String) {
        call {
            val anonymous = firebaseAuth.currentUser?.takeIf { it.isAnonymous }
            firebaseAuth.signInWithEmailAndPassword(email, password).await()
            anonymous?.delete()?.await()
        }
    }

    suspend fun createAccount(email: String, password: String) {
        register(email, password)
    }

    suspend fun register(email: String?, password: String?): CurrentSession = call {
        val result = firebaseAuth.createUserWithEmailAndPassword(email.orEmpty(), password.orEmpty()).await()
        CurrentSession(checkNotNull(result.user))
    }

    /** Replaces the anonymous account by an email account. */
    suspend fun upgradeAnonymousAccount(email: String, password: String) {
        call {
            val anonymous = firebaseAuth.currentUser?.takeIf { it.isAnonymous }
            firebaseAuth.createUserWithEmailAndPassword(email, password).await()
            anonymous?.delete()?.await()
        }
    }

    /** Signs in through the email link that the user opened. */
    suspend fun confirmAuthentication(email: String?, link: String?): CurrentSession = call {
        val result = firebaseAuth.signInWithCredential(EmailAuthProvider.getCredentialWithLink(email.orEmpty(), link.orEmpty())).await()
        CurrentSession(checkNotNull(result.user))
    }

    /** Checks [password] against the signed-in email account. */
    suspend fun verify(password: String?): CurrentSession = call {
        val email = firebaseAuth.currentUser?.email ?: throw UniAuthenticationError.UserNotFound
        val result = firebaseAuth.signInWithCredential(EmailAuthProvider.getCredential(email, password.orEmpty())).await()
        CurrentSession(checkNotNull(result.user))
    }

    suspend fun sendPasswordReset(email: String) {
        call { firebaseAuth.sendPasswordResetEmail(email).await() }
    }

    suspend fun sendPasswordResetEmail(email: String) = sendPasswordReset(email)

    /** The stand-in client confirms emails at sign-up; a signed-in email account has nothing left to confirm. */
    suspend fun resendConfirmationEmail() {
        if (firebaseAuth.currentUser?.email == null) throw UniAuthenticationError.UserNotFound
    }

    /** Checks the current password first, as Firebase asks for a recent sign-in. */
    suspend fun changePassword(currentPassword: String, newPassword: String) {
        val session = verify(currentPassword)
        call { session.user.updatePassword(newPassword).await() }
    }

    /** The change-email screen reads the outcome as a Result; a wrong password or a taken email fails it. */
    suspend fun changeEmail(newEmail: String, password: String): Result<Unit> = result {
        val session = verify(password)
        call { session.user.updateEmail(newEmail.trim()).await() }
    }

    suspend fun logout() {
        clearSession()
    }

    suspend fun clearSession() {
        firebaseAuth.signOut()
        updateSession(null)
    }

    /** Deletes the signed-in account; the account screen reads the outcome as a Result. */
    suspend fun deleteAccount(): Result<Unit> = result {
        call {
            val user = firebaseAuth.currentUser ?: throw UniAuthenticationError.UserNotFound
            user.delete().await()
        }
    }

    /** Signs out from the account screen. */
    suspend fun signOut(): Result<Unit> = result { logout() }

    /** The stand-in client confirms emails at sign-up, so a resend only checks that there is an email account. */
    suspend fun resendVerificationEmail(): Result<Unit> = result { resendConfirmationEmail() }

    /** Reads the account of [email] again, as the account screen's reload asks. */
    suspend fun reloadAccount(email: String): Result<Unit> = result {
        if (firebaseAuth.currentUser?.email != email) throw UniAuthenticationError.UserNotFound
        reloadUser()
    }

    private inline fun result(block: () -> Unit): Result<Unit> = try {
        block()
        Result.success(Unit)
    } catch (e: UniAuthenticationError) {
        Result.failure(e)
    }

    /** After the user was lost, the app goes on with a new anonymous account. */
    suspend fun recoverAnonymous() {
        if (firebaseAuth.currentUser == null) {
            AppLogger.logInfo("[AccountRepository] No user left, creating an anonymous account", LogCategory.General)
            createAnonymousAccount()
        }
    }

    /** Runs a Firebase call with [isBusy] set, maps its errors and takes the resulting user. */
    private inline fun <T> call(block: () -> T): T {
        isBusy = true
        try {
            return block()
        } catch (e: UniAuthenticationError) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw AuthErrorMapper.mapError(e)
        } finally {
            isBusy = false
            updateSession(firebaseAuth.currentUser)
        }
    }
}
