/*
 * Each invocation launches a coroutine in the held scope that constructs one of six action classes
 * chosen by mode. Every class receives the same store, scope and three states. Modes 0 through 4
 * each map to their own class, and any other mode value falls through to RebootAction. The launch
 * returns at once, so invoke never waits for the action.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.devices.DevicesStateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Used as a plain () -> Unit click handler. The mode is fixed at construction, so one launcher
 * instance always triggers the same action.
 */
class ActionLauncher(
    private val scope: CoroutineScope,
    private val actions: DevicesStateStore,
    private val stateA: MutableState<*>,
    private val stateB: MutableState<*>,
    private val stateC: MutableState<*>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        // The when covers 0 to 4 explicitly. Negative or larger values, such as 7, reach the else
        // branch.
        when (this.mode) {
            0 -> scope.launch {
                FsNotifyStartAction(
                    this@ActionLauncher.actions,
                    this@ActionLauncher.scope,
                    this@ActionLauncher.stateA,
                    this@ActionLauncher.stateB,
                    this@ActionLauncher.stateC
                )
            }
            1 -> scope.launch {
                FsNotifyEndAction(
                    this@ActionLauncher.actions,
                    this@ActionLauncher.scope,
                    this@ActionLauncher.stateA,
                    this@ActionLauncher.stateB,
                    this@ActionLauncher.stateC
                )
            }
            2 -> scope.launch {
                ResetChipAction(
                    this@ActionLauncher.actions,
                    this@ActionLauncher.scope,
                    this@ActionLauncher.stateA,
                    this@ActionLauncher.stateB,
                    this@ActionLauncher.stateC
                )
            }
            3 -> scope.launch {
                UsbQueryAction(
                    this@ActionLauncher.actions,
                    this@ActionLauncher.scope,
                    this@ActionLauncher.stateA,
                    this@ActionLauncher.stateB,
                    this@ActionLauncher.stateC
                )
            }
            4 -> scope.launch {
                SendTimestampAction(
                    this@ActionLauncher.actions,
                    this@ActionLauncher.scope,
                    this@ActionLauncher.stateA,
                    this@ActionLauncher.stateB,
                    this@ActionLauncher.stateC
                )
            }
            else -> scope.launch {
                // The fallback means an unknown mode constructs RebootAction rather than doing
                // nothing.
                RebootAction(
                    this@ActionLauncher.actions,
                    this@ActionLauncher.scope,
                    this@ActionLauncher.stateA,
                    this@ActionLauncher.stateB,
                    this@ActionLauncher.stateC
                )
            }
        }
    }
}
