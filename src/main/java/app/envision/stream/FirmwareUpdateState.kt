package app.envision.stream

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent

/**
 * The defaults force nothing. The mock durations are in seconds, and the version strings and flags
 * apply only when their mock toggle is enabled.
 */
data class State(
    val forceUSBConnected: Boolean = false,
    val forceMockMode: Boolean = false,
    val forceRequireFirmwareUpdate: Boolean = false,
    val forceFailComponent: EnvisionUpdateComponent? = null,
    val forceDownloadFailure: DownloadFailure? = null,
    val forcedUnitState: UnitState? = null,
    val mockBLEDurationSeconds: Double = 1.0,
    val mockSTMDurationSeconds: Double = 2.0,
    val mockFSDurationSeconds: Double = 1.5,
    val mockRebootDurationSeconds: Double = 3.0,
    val forceRebootWaitFailure: Boolean = false,
    val mockFirmwareVersionEnabled: Boolean = false,
    val mockSTM32VersionString: String = "1.0.0",
    val mockNRFVersionString: String = "1.0.0",
    val mockReleaseConfigEnabled: Boolean = false,
    val mockedReleaseMandatory: Boolean = true,
    val mockedReleaseKillSwitch: Boolean = true,
    val mockedReleaseVersion: String = "1.0.0",
    val skipSTM32Install: Boolean = false,
    val skipFilesystemInstall: Boolean = false,
)
