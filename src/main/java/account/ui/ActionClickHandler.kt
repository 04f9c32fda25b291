/*
 * Routes one click to one of three actions chosen by mode, reading the untyped target, action and
 * attemptsState fields differently per mode. Modes 0 and 1 clear the message, mark status Loading
 * and launch an email or password change in scope; other modes step a paged flow back or run a
 * callback.
 */
package account.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.onboarding5.goToPreviousPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.buttons.LoadState

/**
 * Callers must pass values whose runtime types match the casts for the chosen mode, otherwise
 * invoke throws ClassCastException.
 */
class ActionClickHandler(
    private val mode: Int,
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val messageState: MutableState<String?>,
    private val statusState: MutableState<LoadState>,
    private val target: Any,
    private val action: Any,
    private val attemptsState: Any
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            // Mode 0: target is the repository, action holds the email and attemptsState the typed
            // input.
            0 -> {
                if (enabled) {
                    val status = statusState
                    val repository = target as AccountRepository
                    val email = action as MutableState<String?>
                    val input = attemptsState as MutableState<String?>
                    if (enabled) {
                        messageState.value = null
                        status.value = LoadState.Loading
        scope.launch { changeEmailAction(repository, email, input, status, messageState) }
                    }
                }
            }
            // Mode 1: action holds the current password and attemptsState the new one.
            1 -> {
                if (enabled) {
                    val status = statusState
                    val currentPassword = action as MutableState<String?>
                    val newPassword = attemptsState as MutableState<String?>
                    if (enabled) {
                        messageState.value = null
                        status.value = LoadState.Loading
        scope.launch { changePasswordAction(target as AccountRepository, currentPassword, newPassword, status, messageState) }
                    }
                }
            }
            else -> {
                // attemptsState is a page index here; on page 0 with enabled set, action runs as a
                // plain callback, otherwise goToPreviousPage receives the page state and target as
                // an Animatable.
                val pageState = attemptsState as MutableIntState
                if (pageState.intValue == 0 && enabled) {
                    (action as Function0<Unit>).invoke()
                } else {
                    goToPreviousPage(pageState, scope, messageState, statusState, target as Animatable<Float, *>)
                }
            }
        }
    }
}
