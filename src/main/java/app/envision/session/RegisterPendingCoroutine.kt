/*
 * Reads the firmware version for the pending device session and does nothing else.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal suspend fun registerPendingCoroutine(session: EnvisionSessionManager, pending: DeviceSession) {
    session.readFirmwareVersion(pending)
}
