package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig

/** A release manifest and its matching config. */
data class PendingFilesystemProbe(
    val release: EnvisionFirmwarePackageManifest,
    val config: RalbeNiaFirmwareReleaseConfig,
)
