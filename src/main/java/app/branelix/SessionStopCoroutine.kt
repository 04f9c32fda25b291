package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal class SessionStopCoroutine(private val session: EnvisionSessionManager) {
    /**
     * Runs only the session's write-collision test and suspends until it returns.
     */
    suspend operator fun invoke() {
        session.runWriteCollisionTest()
    }
}
