package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

internal class SessionResetCoroutine(private val session: EnvisionSession3) {
    /**
     * Runs only the session's state matrix and suspends until it returns.
     */
    suspend operator fun invoke() {
        session.runStateMatrix()
    }
}
