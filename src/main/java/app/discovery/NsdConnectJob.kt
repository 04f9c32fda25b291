/*
 * When no telescope is selected, picks the first name in the address map under that map's lock and
 * turns off the V1 connection path. In every case it then launches a delayed resolve of the
 * service on IO.
 */
package app.discovery

import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NsdConnectJob(
    private val scope: TelescopeConnectionManager,
    private val serviceInfo: NsdServiceInfo
) {

    operator fun invoke() {

        if (scope.currentTelescope.isNullOrEmpty()) {
            synchronized(scope.telescopeAddresses){

                scope.currentTelescope = scope.telescopeAddresses.keys.first()
                scope.useConnectionV1 = false
                logDebug("Connected to telescope via NSD: " + scope.currentTelescope)

            }
        }

        // Resolve after a delay
        scope.scope.launch(Dispatchers.IO) {
            RetryResolve(serviceInfo, scope)()
        }
    }

}
