/*
 * Runs a suspending boolean action and maps the outcome onto resultState: true gives Success,
 * while false or any thrown Exception gives Error.
 */
package app.settings3

import androidx.compose.runtime.MutableState

/**
 * Runs the action and stores whether it succeeded.
 */
private suspend fun AsyncActionJob(
    action: suspend ()-> Boolean,
    resultState: MutableState<CalibrationState>
) {
    try {
        val success = action()
        resultState.value = if (success) CalibrationState.Success else CalibrationState.Error
    } catch (e: Exception) {
        resultState.value = CalibrationState.Error
    }
}
