/*
 * Reacts to a finished Firebase sign-in task; only a successful result changes shared session
 * state, and failures leave it unchanged.
 */
package app.session2

import com.google.firebase.auth.AuthResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthTaskListener : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val userData = task.result
            GlobalScope.launch(Dispatchers.Default) {
                SessionState.holder.onAuthenticated()
            }
            // Set without waiting for the launched coroutine, so onAuthenticated may run before or
            // after this assignment.
            SessionState.currentState = AuthStatus.Authenticated
        } else {
            val exception = task.exception
        }
    }
}
