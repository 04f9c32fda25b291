/*
 * A debug-menu click handler that raises a busy flag, fires the request callback and shows a
 * status message. It then launches a coroutine that receives only the busy state. Mode 0 shows
 * "Requesting logs..." and uses DismissAfterDelay. Any other mode shows the archive message and
 * uses DismissAfterDelayRetry.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LogRequestAction(
    private val onRequest: () -> Unit,
    private val scope: CoroutineScope,
    private val busyState: MutableState<Boolean>,
    private val statusState: MutableState<*>,
    private val archiveState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (this.mode) {
            0 -> {
                // The flag is set before onRequest runs, so the busy state is already true while
                // the request and message proceed.
                DebugMenuComponents.setFlag(this.busyState, true)
                this.onRequest()
                DebugMenuComponents.showDebugMessageInfo(
                    this.scope,
                    this.statusState,
                    this.archiveState,
                    this.loadingState,
                    "Requesting logs..."
                )
                // Launching returns immediately. The dismissal coroutine gets only busyState, not
                // the message states.
                this.scope.launch { DismissAfterDelay(this@LogRequestAction.busyState) }
            }
            else -> {
                DebugMenuComponents.setFlag(this.busyState, true)
                this.onRequest()
                DebugMenuComponents.showDebugMessageInfo(
                    this.scope,
                    this.statusState,
                    this.archiveState,
                    this.loadingState,
                    "Requesting archive..."
                )
                // Same sequence as mode 0, differing only in message text and the dismissal
                // coroutine's type.
                this.scope.launch { DismissAfterDelayRetry(this@LogRequestAction.busyState) }
            }
        }
    }
}
