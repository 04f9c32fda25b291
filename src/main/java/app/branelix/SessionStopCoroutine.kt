package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3

internal class SessionStopCoroutine(private val session: EnvisionSession3) {
    /**
     * Runs only the session's write-collision test and suspends until it returns.
     */
    suspend operator fun invoke() {
        session.runWriteCollisionTest()
    }
}
