/*
 * Waits 500 ms, then resolves the service through NsdManager, with a fresh NsdResolveListener
 * taking the success or failure.
 */
package app.discovery

import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.delay

class RetryResolve(
    private val serviceInfo: NsdServiceInfo, private val scope: TelescopeConnectionManager,
) {

    suspend operator fun invoke() {

        // Resolve after a delay
        delay(500)
        scope.nsdManager.resolveService(serviceInfo, NsdResolveListener(scope))

    }

}
