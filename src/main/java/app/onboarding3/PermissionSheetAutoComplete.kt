/*
 * Maps the loading and success flags onto the sheet status, with loading taking priority over
 * success; only with autoComplete set does success show Success, wait two seconds, log and call
 * onComplete.
 */
package app.onboarding3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import ui.buttons.LoadState

/**
 * Updates the permission sheet status. Arms a 2s timer when success is reached,
 * calls onComplete() on expiry.
 */
suspend fun permissionSheetAutoComplete(
    autoComplete: Boolean,
    onComplete: () -> Unit,
    loading: MutableState<Boolean>,
    status: MutableState<LoadState>,
    success: State<Boolean>,
) {
    when {
        loading.value -> status.value = LoadState.Loading
        autoComplete && success.value -> {
            status.value = LoadState.Success
            // success is not re-checked after the wait, and cancelling the coroutine during it
            // skips onComplete.
            delay(2000)
            MapHelpers.logInfo(
                AppLogger.instance,
                "[Onboarding] Permission sheet auto-complete (2s timer)",
                LogCategory.AppOnboarding
            )
            onComplete()
        }

        else -> status.value = LoadState.Idle
    }
}
