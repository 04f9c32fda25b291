/*
 * Handles a failed notify descriptor write: a retry reopens the session from the envelope, and
 * otherwise the failure is logged and readiness is signalled false.
 */
package app.envision.session

import app.bluetooth.gatt.DeviceState
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.sync.withLock
import java.util.UUID

private suspend fun notifyWriteFailedCoroutine(
    isRetry: Boolean,
    envelope: DeviceState,
    sessionId: UUID,
    session: EnvisionSessionManager,
) {
    if (isRetry) {
        session.openSession(envelope)
    } else {
        // A null deviceName makes the warning name the sessionId instead.
        AppLogger.instance.logWarning(
            "${"[EnvisionSession] notify CCCD write FAILED for "}${envelope.deviceName ?: sessionId}" + " — no answer will ever arrive on this link",
            LogCategory.EnvisionSession,
        )
        // The false readiness signal is sent only while holding session.lock.
        session.lock.withLock { session.signalNotifyReady(sessionId, false) }
    }
}
