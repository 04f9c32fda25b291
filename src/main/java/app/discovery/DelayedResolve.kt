/*
 * Waits 500 ms and logs the service name with the network monitor's online, cellular and Wi-Fi
 * state. Then it asks the manager's NsdManager to resolve the service, with an NsdResolveListener
 * handling the result.
 */
package app.discovery

import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.delay

class DelayedResolve(
    private val serviceInfo: NsdServiceInfo, private val scope: TelescopeConnectionManager,
) {
    suspend operator fun invoke() {

        // Delay before resolving
        delay(500)
        logDebug("Service discovery request resolve for " + serviceInfo.serviceName + ". debug: " + scope.networkMonitor.isOnline() + ", " + scope.networkMonitor.cellularAvailable + ", " + scope.networkMonitor.wifiAvailable)
        scope.nsdManager.resolveService(serviceInfo, NsdResolveListener(scope))

    }

}
