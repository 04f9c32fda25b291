package app.envision.session

import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

/**
 * Closes this device UUID's session, passing "disconnected" as the close text.
 */
internal suspend fun disconnectCoroutine(session: EnvisionSession3, envelope: DeviceState) {
    session.closeSession(envelope.deviceUuid, "disconnected")
}
