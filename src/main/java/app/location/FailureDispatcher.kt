/*
 * Handles a task failure according to kind. Kind 0 resumes a waiting location coroutine with null.
 * Kind 1 reschedules a token refresh with a doubling backoff after a network error. Any other kind
 * wraps the failure as a StorageException on a TaskCompletionSource.
 */
package app.location

import app.holder.TokenRefresher
import androidx.compose.foundation.text.contextmenu.internal.k_2
import app.dispatch.DispatchTask
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.storage.StorageException
import kotlinx.coroutines.CancellableContinuation

class FailureDispatcher(private val target: Any, private val kind: Int) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        when (this.kind) {
            0 -> {
                val continuation = this.target as CancellableContinuation<Any?>
                // The continuation may already be completed, for example by cancellation, so it is
                // resumed only while still active.
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(null))
                }
            }
            1 -> {
                // Kind 1 ignores failures other than network errors, so no retry is scheduled for
                // them.
                if (exception is FirebaseNetworkException) {
                    TokenRefresher.logger.log("Failure to refresh token; scheduling refresh after failure")
                    val refresher = ((this.target) as DispatchTask).firstArg as TokenRefresher
                    // Doubles the delay from 30 up to 960 seconds; any other value starts over at 30.
                    val delaySeconds = refresher.delaySeconds.toInt()
                    // For example, 120 becomes 240, and expiresAt becomes now plus 240000 ms. 960
                    // stays 960. 0 or 45 restart at 30.
                    val retryDelay = if (delaySeconds == 30 || delaySeconds == 60 || delaySeconds == 120 || delaySeconds == 240 || delaySeconds == 480) {
                        2 * refresher.delaySeconds
                    } else if (delaySeconds == 960) {
                        960L
                    } else {
                        30L
                    }
                    refresher.delaySeconds = retryDelay
                    refresher.expiresAt = System.currentTimeMillis() + (retryDelay * 1000L)
                    TokenRefresher.logger.log(k_2.j(refresher.expiresAt, "Scheduling refresh for "))
                    // delaySeconds was just set to retryDelay, so the posted delay matches
                    // expiresAt.
                    refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000L)
                }
            }
            else -> {
                // The storage task fails with the wrapped exception, so its listeners receive a
                // StorageException.
                val storageException = StorageException.fromExceptionAndHttpCode(exception, 0)
                (this.target as TaskCompletionSource<*>).setException(storageException)
            }
        }
    }
}
