/*
 * Waits eight seconds after a link drop, then decides whether the telescope went down for a reboot
 * during a firmware update. If the link is back or the updater is not busy, it only logs.
 * Otherwise it sets the bridge's rebootPending flag. In the Transferring state it restarts the
 * transfer timeout monitor, and in the Rebooting state it keeps that state and asks for an update
 * check.
 */
package app.obsalin

import app.discovery.AppController
import app.discovery.currentState
import app.firmware.transferTimeout
import app.firmware.state.Rebooting
import app.firmware.state.Transferring
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RebootDetectionTask(private val bridge: AppStateBridge) {
    suspend fun run() {
        // Wait before checking whether the link came back
        delay(8_000)
        // This is checked only after the delay, so a link that has already returned counts as a
        // transient drop.
        if (AppController.get().linkManager.currentState().isConnected) {
            AppLogger.logInfo(
                "[AppStateBridge] Transient disconnection during update — not a reboot, verdict untouched",
                LogCategory.AppStateLog,
            )
            return
        }
        if (bridge.firmwareUpdater.stateView.value.isBusy) {
            AppLogger.logInfo(
                "[AppStateBridge] Telescope still down after 8000ms — reporting reboot to the update store",
                LogCategory.AppStateLog,
            )
            bridge.rebootPending = true
            val firmwareUpdater = bridge.firmwareUpdater
            val updateState = firmwareUpdater.state
            // A state that is neither Transferring nor Rebooting gets only the flag and the log
            // line.
            if (updateState.value is Transferring) {
                AppLogger.logInfo(
                    "[FirmwareUpdate] Disconnected while transferring — transfer is not carried by this socket, holding state",
                    LogCategory.AppUpdate,
                )
                // Cancelling the old monitor first leaves only one transferTimeout job, launched
                // on the updater's scope.
                firmwareUpdater.monitorJob?.cancel()
                firmwareUpdater.monitorJob = firmwareUpdater.scope.launch { transferTimeout(firmwareUpdater) }
            } else if (updateState.value is Rebooting) {
                AppLogger.logInfo(
                    "[FirmwareUpdate] Telescope disconnected — waiting for reboot reconnection",
                    LogCategory.AppUpdate,
                )
                updateState.value = Rebooting.INSTANCE
                firmwareUpdater.checkForUpdate()
            }
        } else {
            AppLogger.logInfo(
                "[AppStateBridge] Transient disconnection during update — not a reboot, verdict untouched",
                LogCategory.AppStateLog,
            )
        }
    }
}
