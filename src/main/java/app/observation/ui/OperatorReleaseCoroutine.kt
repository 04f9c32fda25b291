/*
 * Starts an operator release on the IO dispatcher in the store's scope without awaiting it. It
 * shows Success for one second, clears busyState, then returns the status to Idle.
 */
package app.observation.ui

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.observation3.ObservationStore
import command.CommandService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import ui.buttons.LoadState

suspend fun operatorReleaseCoroutine(
    viewModel: ObservationStore,
    statusState: MutableState<LoadState>,
    busyState: MutableState<Boolean>,
) {
    statusState.value = LoadState.Loading
    AppLogger.i(LogCategory.AppObservation, "[ObservationStore] releaseOperator requested")
    // The release's outcome or failure is not observed here, so the status shown does not depend
    // on it.
    viewModel.scope.launch(Dispatchers.IO) {
        GlobalContext.get().get<CommandService>().releaseOperatorStatus()
    }
    // Optimistic: success is shown without waiting for the release to finish.
    statusState.value = LoadState.Success
    delay(1000)
    // busyState is cleared before the status goes back to Idle, both after the fixed one-second
    // delay.
    busyState.value = false
    statusState.value = LoadState.Idle
}
