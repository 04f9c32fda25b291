/*
 * Launches one of three unit-related action classes for a device, chosen by mode. Mode 0 reads the
 * distance unit, mode 1 sets kilometres and any other mode sets miles. Each action receives the
 * device, the scope and three states. When the device is null, invoke does nothing for every mode.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OptionalLaunchAction(
    private val target: UniDevice?,
    private val scope: CoroutineScope,
    private val stateA: MutableState<*>,
    private val stateB: MutableState<*>,
    private val stateC: MutableState<*>,
    private val mode: Int
) : () -> Unit {
    /**
     * No coroutine starts without a device, so a null target makes the click a silent no-op.
     */
    override fun invoke() {
        when (this.mode) {
            // target is a private val, so the null check smart-casts it. That lets the lambda pass
            // it as a non-null UniDevice.
            0 -> if (target != null) {
                scope.launch {
                    ReadDistanceUnitAction(
                        this@OptionalLaunchAction.target,
                        this@OptionalLaunchAction.scope,
                        this@OptionalLaunchAction.stateA,
                        this@OptionalLaunchAction.stateB,
                        this@OptionalLaunchAction.stateC
                    )
                }
            }
            1 -> if (target != null) {
                scope.launch {
                    SetKilometresAction(
                        this@OptionalLaunchAction.target,
                        this@OptionalLaunchAction.scope,
                        this@OptionalLaunchAction.stateA,
                        this@OptionalLaunchAction.stateB,
                        this@OptionalLaunchAction.stateC
                    )
                }
            }
            else -> if (target != null) {
                scope.launch {
                    SetMilesAction(
                        this@OptionalLaunchAction.target,
                        this@OptionalLaunchAction.scope,
                        this@OptionalLaunchAction.stateA,
                        this@OptionalLaunchAction.stateB,
                        this@OptionalLaunchAction.stateC
                    )
                }
            }
        }
    }
}
