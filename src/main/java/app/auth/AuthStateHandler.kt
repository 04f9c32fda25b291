package app.auth

import app.auth.model.AccountState
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Encapsulates reactions to Firebase auth state changes.
 *
 * When auth state changes, AuthStateHandler passes the current user to the
 * repository and, if the account is waiting for confirmation, reloads the user
 * in the repository's scope; a lost user is followed by a new anonymous account.
 */
class AuthStateHandler(
    private val accountManager: AccountRepository,
) : FirebaseAuth.AuthStateListener {

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val user = firebaseAuth.currentUser
        // A user lost by sign-out or deletion (not the start's lack of one, which the start job
        // fills) gets a new anonymous account, on the main thread after the call that lost it, so
        // that a sign-in that follows comes first.
        if (user == null && accountManager.state.value != AccountState.NotAuthenticated) {
            accountManager.scope.launch(Dispatchers.Main) { RecoverAnonymousAccountJob(accountManager).run() }
        }
        // The session is updated first, so the state check below runs after this user has been
        // handed to the repository.
        accountManager.updateSession(user)
        val current = accountManager.state.value
        if (current == AccountState.WaitingConfirmation) {
            // The reload runs in the repository's scope, so it outlives this callback, and any
            // exception is swallowed.
            accountManager.scope.launch {
                try {
                    accountManager.reloadUser()
                } catch (e: Exception) {
                    // Reload failures are ignored
                }
            }
        }
    }
}
