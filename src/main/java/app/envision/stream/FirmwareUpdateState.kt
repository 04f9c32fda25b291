/*
 * Holds debug switches and mock values for the firmware update flow in an immutable data class, so
 * a change is made through copy(). Flags default to false and overrides to null, except
 * mockedReleaseMandatory and mockedReleaseKillSwitch, which default to true. The mock durations
 * default to values between 1.0 and 3.0, and every version string defaults to 1.0.0.
 */
package app.envision.stream

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent

data class FirmwareUpdateState(
    val forceUsbConnected: Boolean = false,
    val forceMockMode: Boolean = false,
    val forceRequireFirmwareUpdate: Boolean = false,
    val forceFailComponent: EnvisionUpdateComponent? = null,
    val forceDownloadFailure: PendingRequest? = null,
    val forcedUnitState: FirmwareComponent? = null,
    val mockBleDurationSeconds: Double = 1.0,
    val mockStmDurationSeconds: Double = 2.0,
    val mockFsDurationSeconds: Double = 1.5,
    val mockRebootDurationSeconds: Double = 3.0,
    val forceRebootWaitFailure: Boolean = false,
    val mockFirmwareVersionEnabled: Boolean = false,
    val mockStm32VersionString: String = "1.0.0",
    val mockNrfVersionString: String = "1.0.0",
    val mockReleaseConfigEnabled: Boolean = false,
    val mockedReleaseMandatory: Boolean = true,
    val mockedReleaseKillSwitch: Boolean = true,
    val mockedReleaseVersion: String = "1.0.0",
    val skipStm32Install: Boolean = false,
    val skipFilesystemInstall: Boolean = false,
)
