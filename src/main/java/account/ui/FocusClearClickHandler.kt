/*
 * Dispatches one click by mode: modes 0 and 1 either run a follow-up callback after an earlier
 * success or start an email or password change, and other modes clear focus and may submit a
 * profile update. The untyped handler is a callback in modes 0 and 1 and a FocusManager otherwise.
 */
package account.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.auth.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.buttons.LoadState

class FocusClearClickHandler(
    private val mode: Int,
    private val handler: Any,
    private val statusState: MutableState<LoadState>,
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val messageState: MutableState<String?>,
    private val accountService: AccountRepository,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // A click after a finished change runs handler instead of submitting again.
                if (statusState.value == LoadState.Success) {
                    (handler as Function0<Unit>).invoke()
                } else {
                    val message = messageState
                    val repository = accountService
                    // errorState carries the email and loadingState the input for
                    // changeEmailAction.
                    val email = errorState
                    val input = loadingState
                    if (enabled) {
                        message.value = null
                        statusState.value = LoadState.Loading
        scope.launch { changeEmailAction(repository, email, input, statusState, message) }
                    }
                }
            }
            1 -> {
                if (statusState.value == LoadState.Success) {
                    (handler as Function0<Unit>).invoke()
                } else {
                    val message = messageState
                    // Here errorState is the current password and loadingState the new one.
                    val currentPassword = errorState
                    val newPassword = loadingState
                    if (enabled) {
                        message.value = null
                        statusState.value = LoadState.Loading
        scope.launch { changePasswordAction(accountService, currentPassword, newPassword, statusState, message) }
                    }
                }
            }
            else -> {
                (handler as FocusManager).clearFocus()
                // Focus is cleared even when disabled, and no Loading state or message reset
                // happens before this launch.
                if (enabled) {
        scope.launch { updateProfileSubmit(accountService, statusState, messageState, errorState, loadingState) }
                }
            }
        }
    }
}
