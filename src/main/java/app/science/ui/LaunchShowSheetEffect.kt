/*
 * Consumes the pending one-shot message, if any, and opens the bottom sheet in a separately
 * launched coroutine, so invoke returns without waiting for show to finish.
 */
package app.science.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import app.onboarding2.OneShot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchShowSheetEffect(
    val messageState: State<OneShot<Unit>?>,
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState,
) {
    suspend operator fun invoke() {
        val message = messageState.value?.consume()
        if (message != null) {
            scope.launch {
                sheetState.show()
            }
        }
    }
}
