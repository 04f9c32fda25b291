/*
 * Waits one second, then checks the trimmed name and the password with the validator. It shows
 * Error or Success for a while and then returns the status to Idle.
 */
package app.settings3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay
import ui.buttons.LoadState

val validateAndReport: suspend (suspend (String, String, Int) -> Boolean, MutableState<TextFieldValue>, MutableState<String>, MutableIntState, MutableState<LoadState>, MutableState<Boolean>) -> Unit =
    { validator: suspend (String, String, Int) -> Boolean, nameState: MutableState<TextFieldValue>, pwState: MutableState<String>, attemptsState: MutableIntState, statusState: MutableState<LoadState>, successState: MutableState<Boolean> ->
        delay(1000)

        val name = nameState.value.text.trim()
        val password = pwState.value
        val success = validator(name, password, attemptsState.intValue)

        if (!success) {
            // On failure, Error shows for 1.5 s and the success flag is left unchanged.
            statusState.value = LoadState.Error
            delay(1500)
            statusState.value = LoadState.Idle
        } else {
            statusState.value = LoadState.Success
            delay(800)
            statusState.value = LoadState.Idle
            // The success flag is set only after the status is back to Idle, 0.8 s after Success
            // was shown.
            successState.value = true
        }
    }
