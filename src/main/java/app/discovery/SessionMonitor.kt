package app.discovery

/**
 * Liveness of the command link (AppController.sessionMonitor). A refused push marks the link
 * silent: later response statuses are then dropped (CommandResultCallback) and a running
 * LivenessWatchdog tears the connection down. reset() starts the next session alive.
 */
class SessionMonitor {
    @Volatile
    private var linkAlive = true

    fun isLinkAlive(): Boolean = linkAlive

    fun setLinkAlive(alive: Boolean) {
        linkAlive = alive
    }

    fun isSuppressed(): Boolean = !linkAlive

    fun reset() {
        linkAlive = true
    }
}
