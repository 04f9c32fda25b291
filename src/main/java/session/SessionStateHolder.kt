/*
 * Exposes a Compose mutable state that starts as a default User with status WaitingConfirmation.
 */
package session

import androidx.compose.runtime.mutableStateOf
import app.account.User
import app.session2.AuthStatus

class SessionStateHolder {
    val state = mutableStateOf(User().copy(status = AuthStatus.WaitingConfirmation))
}
