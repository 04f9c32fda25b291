/*
 * Runs the setup steps in order: firmware version, then classify and route, then serial number,
 * then fleet inventory report.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal suspend fun runPendingCoroutine(session: EnvisionSessionManager, pending: DeviceSession) {
    session.readFirmwareVersion(pending)
    session.classifyAndRoute(pending)
    session.readSerialNumber(pending)
    session.reportFleetInventory(pending)
}
