package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

/**
 * Unlike awaitAndCleanupCoroutine, this reads the firmware version and never completes
 * aliveSignal.
 */
internal suspend fun runPendingCoroutine(session: EnvisionSession3, pending: DeviceSession) {
    session.readFirmwareVersion(pending)
    session.classifyAndRoute(pending)
    session.readSerialNumber(pending)
    session.reportFleetInventory(pending)
}
