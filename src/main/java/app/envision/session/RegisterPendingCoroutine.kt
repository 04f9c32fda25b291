package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

/**
 * Reads only the firmware version, with no routing or serial read.
 */
internal suspend fun registerPendingCoroutine(session: EnvisionSession3, pending: DeviceSession) {
    session.readFirmwareVersion(pending)
}
