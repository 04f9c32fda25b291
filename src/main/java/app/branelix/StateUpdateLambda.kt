/*
 * Routes a single untyped debug value to one setting of StateUpdateViewModel, chosen by the
 * integer kind fixed at construction. Settings with a dedicated setter are called directly. The
 * rest are written by copying the current state with one field changed.
 */
package app.branelix

import app.envision.stream.FirmwareComponent
import app.envision.stream.PendingRequest
import app.envision.stream.StateUpdateViewModel
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent

/**
 * Callback used by the firmware debug overrides; [kind] selects which setting of
 * [viewModel] receives the argument.
 */
class StateUpdateLambda(
    val viewModel: StateUpdateViewModel,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Each branch casts arg to its expected type. A mismatched type, or a null passed where
        // the cast is non-nullable, throws instead of being ignored.
        when (kind) {
            0 -> viewModel.setForceUsbConnected(arg as Boolean)
            1 -> viewModel.setForceMockMode(arg as Boolean)
            // The cast here is nullable, so a null arg is stored as is in forceDownloadFailure.
            2 -> {
                val request = arg as PendingRequest?
                viewModel.updateState { it.copy(forceDownloadFailure = request) }
            }
            3 -> viewModel.setForceRequireFirmwareUpdate(arg as Boolean)
            4 -> {
                val enabled = arg as Boolean
                viewModel.updateState { it.copy(skipStm32Install = enabled) }
            }
            5 -> {
                val enabled = arg as Boolean
                viewModel.updateState { it.copy(skipFilesystemInstall = enabled) }
            }
            // This needs a boxed Double, for example 5.0. An Int such as 5 fails the cast.
            6 -> viewModel.setMockBleDurationSeconds(arg as Double)
            7 -> viewModel.setMockFsDurationSeconds(arg as Double)
            8 -> viewModel.setMockRebootDurationSeconds(arg as Double)
            9 -> viewModel.setMockInstallDurationSeconds(arg as Double)
            // A nullable cast, so passing null is accepted.
            10 -> viewModel.setForceFailComponent(arg as EnvisionUpdateComponent?)
            11 -> {
                val enabled = arg as Boolean
                viewModel.updateState { it.copy(mockReleaseConfigEnabled = enabled) }
            }
            12 -> {
                val enabled = arg as Boolean
                viewModel.updateState { it.copy(mockedReleaseMandatory = enabled) }
            }
            13 -> {
                val enabled = arg as Boolean
                viewModel.updateState { it.copy(mockedReleaseKillSwitch = enabled) }
            }
            14 -> {
                val version = arg as String
                viewModel.updateState { it.copy(mockedReleaseVersion = version) }
            }
            // Null is accepted here as well.
            15 -> viewModel.setStage(arg as FirmwareComponent?)
            16 -> viewModel.setFwVersionEnabled(arg as Boolean)
            17 -> viewModel.setStm32Version(arg as String)
            18 -> viewModel.setNrfVersion(arg as String)
            else -> {
                val enabled = arg as Boolean
                viewModel.updateState { it.copy(forceRebootWaitFailure = enabled) }
            }
        }
    }
}
