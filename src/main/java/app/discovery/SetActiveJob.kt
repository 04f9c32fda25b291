package app.discovery

/**
 * Marks the current state active or not under the state lock, then hands the new state on to the
 * state listeners.
 */
class SetActiveJob(private val manager: ObsaLinManager, private val active: Boolean) {
    fun run() {
        synchronized(manager.lock) {
            manager.currentState.active = active
        }
        ObsaLinManager.enqueueJob(manager)
    }
}
