package app.discovery

/**
 * Runs once the connection manager is marked configured: starts and binds EVService, then
 * recomputes the link status.
 */
class ConfigurationStarter(private val manager: TelescopeConnectionManager) {
    fun run() {
        TelescopeConnectionManager.startEvService(manager)
        manager.updateStatus()
    }
}
