/*
 * Requests operator status for a normalized serial on the IO dispatcher and suspends for the
 * boolean answer. It then shows Success or Error briefly before returning the status to Idle.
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
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.context.GlobalContext
import ui.buttons.LoadState
import kotlin.coroutines.resume

suspend fun operatorAcquireCoroutine(
    viewModel: ObservationStore,
    target: String,
    statusState: MutableState<LoadState>,
    busyState: MutableState<Boolean>,
) {
    statusState.value = LoadState.Loading
    // For example, " AB12 " becomes "ab12"; only its first four characters reach the log.
    val serial = target.trim().lowercase()
    AppLogger.i(LogCategory.AppObservation, "[ObservationStore] becomeOperator requested (serial: ${serial.take(4)}...)")
    // The request runs in the store's scope, so cancelling this waiter does not cancel the
    // request. The isActive check keeps it from resuming a cancelled continuation.
    val ok = suspendCancellableCoroutine<Boolean> { cont ->
        viewModel.scope.launch(Dispatchers.IO) {
            val result = GlobalContext.get().get<CommandService>().requestOperatorStatus(serial)
            if (cont.isActive) cont.resume(result)
        }
    }
    if (ok) {
        statusState.value = LoadState.Success
        delay(1000)
        // busyState is cleared only on success; after an error it keeps its value.
        busyState.value = false
    } else {
        statusState.value = LoadState.Error
        delay(1500)
    }
    statusState.value = LoadState.Idle
}
