package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.launch

/**
 * Both outcomes are handed to the manager's scope, so the NSD callback returns at once.
 */
class NsdResolveListener(
    private val scope: TelescopeConnectionManager
) : NsdManager.ResolveListener {

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        logDebug("Resolve failed: $errorCode")

        // A failed resolve shuts the scan down; no retry happens here.
        scope.scope.launch { scanShutdownTask() }
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        scope.scope.launch { resolveHandler(serviceInfo) }
    }

    /** A failed resolve ends the scan: NSD discovery, which holds the multicast lock while it runs, is stopped. */
    private fun scanShutdownTask() {
        if (scope.multicastLock?.isHeld == true) {
            NsdDiscoveryStopper(scope).run()
        }
    }

    /** A resolved telescope is reached at its resolved address from now on. */
    private fun resolveHandler(serviceInfo: NsdServiceInfo) {
        val address = serviceInfo.host?.hostAddress ?: return
        synchronized(scope.telescopeAddresses) {
            scope.telescopeAddresses[serviceInfo.serviceName] = address
        }
        scope.refreshStatus()
    }

}
