/*
 * Turns an activity result into a hide of the given bottom sheet, choosing the routine by kind: 0
 * calls hide directly, 1 the delayed task, 2 the silent task, and any other value the plain hide
 * task; the callback always returns Unit.
 */
package app.onboarding

import androidx.activity.result.ActivityResult
import androidx.compose.material.ModalBottomSheetState
import app.ui.navigation.hideBottomSheetDelayTask
import app.ui.navigation.hideBottomSheetSilentTask
import app.ui.navigation.hideBottomSheetTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActivityResultHandler(
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        // A value that is not an ActivityResult makes this cast throw before any hide is launched.
        val it = value as ActivityResult
        when (kind) {
            0 -> {
                it.resultCode
                // launch returns at once, so invoke never waits for the sheet to close.
                scope.launch {
                    sheetState.hide()
                }
            }

            1 -> {
                it.resultCode
                scope.launch {
                    hideBottomSheetDelayTask(sheetState)
                }
            }

            2 -> {
                scope.launch {
                    hideBottomSheetSilentTask(sheetState)
                }
            }

            else -> {
                scope.launch {
                    hideBottomSheetTask(sheetState)
                }
            }
        }
        return Unit
    }

}
