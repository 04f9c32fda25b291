package app.envision.session

import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

/**
 * Only drops a stale session keyed by the envelope's device UUID.
 */
internal suspend fun handleEnvelopeCoroutine(session: EnvisionSession3, envelope: DeviceState) {
    session.dropStaleSession(envelope.deviceUuid)
}
