/*
 * Delegates a bootloader reboot wait to awaitPowerOnReboot, passing the current error and a
 * bootloader RebootTimeout error.
 */
package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError

private suspend fun RebootTimeoutCoroutine(
    viewModel: EnvisionUpdateController,
    steps: List<*>,
    index: Int,
    reconnected: Boolean,
) {
    // Remaining count: 5 steps at index 1 gives 3; the last flag is the negation of reconnected.
    viewModel.awaitPowerOnReboot(viewModel.errorFlow.value, EnvisionUpdateComponent.Bootloader, (steps.size - index - 1), RalbeNiaFirmwareUpdateError.RebootTimeout(EnvisionUpdateComponent.Bootloader), !reconnected)
}
