/*
 * Reacts to each lifecycle start event with one of three actions chosen by the integer type fixed
 * at construction: type 0 emits on a CacheLoader's resetTrigger, type 1 resumes a suspended
 * continuation, and any other value treats the delegate as an AccountRepository. The delegate is
 * cast with "as", so a type that does not match the delegate's real class throws
 * ClassCastException on start.
 */
package app.retry

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth.AccountRepository
import app.auth.model.AccountState
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * DefaultLifecycleObserver that reacts to the start event for one of several
 * delegate kinds, selected by [type].
 */
class LifecycleDispatcher(
    private val delegate: Any,
    private val type: Int,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        when (type) {
            0 -> {
                (delegate as CacheLoader).resetTrigger.tryEmit(Unit)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (delegate as CancellableContinuation<Unit>).resume(Unit)
            }
            else -> {
                val repository = delegate as AccountRepository
                if (repository.verificationState.value == AccountState.WaitingConfirmation) {
                    MapHelpers.logDebug(
                        "[UniAuthenticationStore] App returned to foreground with pending email verification, reloading user...",
                        LogCategory.General,
                    )
                    // reloadUser suspends, so it runs on the repository's scope because onStart
                    // cannot wait for it.
                    repository.scope.launch { repository.reloadUser() }
                }
            }
        }
    }
}
