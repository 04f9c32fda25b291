package app.discovery

/**
 * Runs after the ready flag of the current state changed: the new state is handed on to the
 * state listeners.
 */
class RefreshTask(private val manager: ObsaLinManager) {
    fun run() {
        ObsaLinManager.enqueueJob(manager)
    }
}
