package app.discovery

import kotlinx.coroutines.delay

/**
 * Runs after the link came up: when no system state has arrived from the telescope a moment
 * later, the initial state is requested again.
 */
class CheckNullStateCoroutine(private val manager: ObsaLinManager) {
    suspend fun run() {
        delay(2000)
        val missing = synchronized(manager.lock) {
            manager.currentState.isConnected && manager.currentState.systemState.stateMask == Long.MIN_VALUE
        }
        if (missing) {
            TelescopeCommands().requestInitialState()
        }
    }
}
