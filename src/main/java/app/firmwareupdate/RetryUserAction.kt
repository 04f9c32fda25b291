/*
 * Handles a user retry: logs it, resets the screen, awaiting and component-count state, then
 * restarts the update.
 */
package app.firmwareupdate

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState

private suspend fun RetryUserAction(viewModel: EnvisionUpdateController) {
    MapHelpers.logInfo(AppLogger.instance, "[EnvisionUpdate] User retry", LogCategory.AppEnvisionUpdate)
    viewModel.screenState.value = RalbeNiaFirmwareUpdateScreenState.Idle
    viewModel.awaitingState.value = null
    viewModel.componentCountFlow.value = null
    // The resets come first, so startUpdate runs with an Idle screen and null awaiting and count
    // values.
    viewModel.startUpdate()
}
