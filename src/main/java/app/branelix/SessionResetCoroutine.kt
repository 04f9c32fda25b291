package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal class SessionResetCoroutine(private val session: EnvisionSessionManager) {
    /**
     * Runs only the session's state matrix and suspends until it returns.
     */
    suspend operator fun invoke() {
        session.runStateMatrix()
    }
}
