package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal suspend fun EnvisionSessionManager.startSession(session: DeviceSession) {
    readFirmwareVersion(session)
    readProtocolInfo(session)
    classifyAndRoute(session)
    // If classification dropped the session, complete the alive signal with false.
    if (!session.alive) session.aliveSignal.complete(false)
    // Serial number and inventory are read only for sessions still alive after classification.
    if (!session.alive) return
    readSerialNumber(session)
    reportFleetInventory(session)
}
