/*
 * Turns each combined emission of the main device, connected devices and goto flag into a button
 * state, deriving the same inputs getButtonState snapshots and passing them, with the fixed
 * altitude, instrument type and card ID, to computeButtonState.
 */
package app.objectstore

import app.data.geo.InstrumentType
import device.UniDevice

class ButtonStateCombiner(
    private val manager: ObserveActionManager,
    private val altitude: Double?,
    private val bestForDevice: InstrumentType?,
    private val cardID: ULong?
) {
    suspend operator fun invoke(
        main: UniDevice?,
        devices: List<UniDevice>,
        gotoInProgress: Boolean
    ): Extreme {
        // A goto counts only when the session's bound telescope is the main device.
        val isGotoInProgress = gotoInProgress && manager.session.activeBoundTelescope == main?.id
        val hasDevices = devices.isNotEmpty()
        val isOperator: Boolean = main?.isReady ?: false
        val jobType = main?.currentJob?.type
        val deviceType = main?.type
        val canGoBelowHorizon = ObserveActionManager.isEnvisionCompatible(devices, bestForDevice, cardID)

        return ObserveActionManager.computeButtonState(
            altitude, bestForDevice, cardID,
            hasDevices, isOperator, jobType, deviceType, isGotoInProgress, canGoBelowHorizon
        )
    }
}
