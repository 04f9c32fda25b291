package app.envision.fsprobe

import app.envision.session.DeviceSession
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import org.koin.core.context.GlobalContext
import java.util.UUID

/**
 * Bootloader gate: the bootloader step is dropped when the attached device already reports the bootloader version the
 * release ships.
 *
 * Returns true to drop the step (also when the release ships no bootloader), false to keep it, and null when the
 * device's bootloader version is unknown.
 */
internal fun checkBootloaderGate(uuid: UUID?, manifest: EnvisionFirmwarePackageManifest): Boolean? {
    // A release with no bootloader component has nothing to flash, so the step is dropped without
    // consulting the device.
    val releaseBootloader = manifest.components.bootloader?.version ?: return true
    // Null covers every unknown: no uuid, no Koin context, no registered EnvisionSessionManager, no
    // session, no boot info or no reported version.
    val deviceBootloader = findSession(uuid)?.bootInfo?.bootloaderVersion ?: return null
    // Exact string equality; any other device version, older or newer, keeps the step.
    val idempotent = deviceBootloader == releaseBootloader
    AppLogger.instance.i("[EnvisionUpdate] bootloader gate — device reports $deviceBootloader, release ships $releaseBootloader → step ${if (idempotent) "DROPPED" else "KEPT"}", LogCategory.AppEnvisionUpdate)
    return idempotent
}

internal fun findSession(uuid: UUID?): DeviceSession? {
    if (uuid == null) return null
    // Both getOrNull calls return null instead of throwing when Koin is not started or
    // EnvisionSessionManager is not registered.
    return GlobalContext.getOrNull()?.getOrNull<EnvisionSessionManager>()?.getSession(uuid)
}

/** Returns the rationale of the session's update route when that route has no steps. */
internal fun blockingRationale(uuid: UUID?): Veto? {
    val session = findSession(uuid) ?: return null
    val route = session.status?.value ?: return null
    // Only an empty step list vetoes; a session without a status gives no veto.
    return if (route.steps.isEmpty()) Veto(route.rationale) else null
}
