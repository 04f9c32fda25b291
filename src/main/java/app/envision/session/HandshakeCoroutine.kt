package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

suspend fun EnvisionSession3.handshakeCoroutine(device: DeviceSession) {
    // Only classifies; unlike writeUntilCancelled, no background writer runs meanwhile.
    classifyAndRoute(device)
}
