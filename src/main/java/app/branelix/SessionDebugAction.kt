/*
 * Runs one of two session debug actions on the session manager's scope and reports a status string
 * right after launching. Kind 0 restarts the handshake for every currently open device session.
 * Any other kind starts a session coroutine.
 */
package app.branelix

import app.envision.session.HandshakeCoroutine
import app.envision.session.StartSessionCoroutine
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.launch

class SessionDebugAction(
    private val session: EnvisionSessionManager,
    private val callback: Function1<Any?, Any?>,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        val unit = Unit
        when (kind) {
            0 -> {
                // Takes only the sessions present at this moment; sessions opened later do not get
                // a new handshake.
                val sessions = session.sessions.value.values
                if (sessions.isEmpty()) {
                    AppLogger.instance.logWarning(
                        "[EnvisionSession] debug re-classification requested but no session is open",
                        LogCategory.EnvisionSession
                    )
                } else {
                    for (deviceSession in sessions) {
                        AppLogger.instance.logInfo(
                            "[EnvisionSession] ${deviceSession.deviceName} — debug re-classification requested",
                            LogCategory.EnvisionSession
                        )
                        // One coroutine is launched per session and the loop does not wait for any
                        // of them, so the handshakes run concurrently.
                        session.scope.launch(HandshakeCoroutine(session, deviceSession))
                    }
                }
                // The status is sent even when no session was open and only the warning was
                // logged.
                callback.invoke("Re-classification requested")
            }
            else -> {
                session.scope.launch(StartSessionCoroutine(session))
                callback.invoke("Watchdog running 6 min — survives navigation")
            }
        }
        return unit
    }
}
