package app.firmwareupdate

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateCheckResult
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory

/** A release config together with the bucket manifest, unit inventory and check result found for it. */
data class Inspection(
    val config: RalbeNiaFirmwareReleaseConfig,
    val bucketManifest: EnvisionFirmwarePackageManifest?,
    val inventory: RalbeNiaUnitInventory?,
    val result: EnvisionUpdateCheckResult,
)
