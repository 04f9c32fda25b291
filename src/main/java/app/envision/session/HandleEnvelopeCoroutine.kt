/*
 * Asks the session manager to drop the stale session held for the envelope's device UUID.
 */
package app.envision.session

import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal suspend fun handleEnvelopeCoroutine(session: EnvisionSessionManager, envelope: DeviceState) {
    session.dropStaleSession(envelope.deviceUuid)
}
