package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager

internal class SessionStartCoroutine(private val session: EnvisionSessionManager) {
    /**
     * Runs only the session's update-state inspection and suspends until it returns.
     */
    suspend operator fun invoke() {
        session.inspectUpdateStates()
    }
}
