/*
 * Stops network service discovery for the manager's callback and releases its multicast lock if
 * one exists.
 */
package app.discovery

class NsdDiscoveryStopper(private val discovery: TelescopeConnectionManager) {
    fun run() {
        val nsdManager = discovery.nsdManager
        nsdManager.stopServiceDiscovery(discovery.networkCallback)
        discovery.multicastLock?.release()
    }
}
