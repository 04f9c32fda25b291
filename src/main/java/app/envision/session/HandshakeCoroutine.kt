/*
 * Hands a device session to the manager's classifyAndRoute and suspends until it returns.
 */
package app.envision.session

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

suspend fun EnvisionSessionManager.handshakeCoroutine(device: DeviceSession) {
    classifyAndRoute(device)
}
