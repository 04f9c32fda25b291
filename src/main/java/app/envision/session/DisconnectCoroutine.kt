/*
 * Closes the session for the envelope's device UUID, passing the text "disconnected" to the
 * manager.
 */
package app.envision.session

import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal suspend fun disconnectCoroutine(session: EnvisionSessionManager, envelope: DeviceState) {
    session.closeSession(envelope.deviceUuid, "disconnected")
}
