/*
 * Handles a discovered NSD service. It cancels and drops any cached ipCache entry for its name and
 * records the name with the host name "name.local". Names already in the address map stop there.
 * For a new name it reports the count to analytics, then checks whether the service's network
 * offers validated internet access. Without that access, the resolve is delayed through
 * DelayedResolve; with it, NsdConnectJob selects a telescope and resolves.
 */
package app.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.nsd.NsdServiceInfo
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.IntRef

class ServiceFoundHandler(
    private val serviceInfo: NsdServiceInfo, private val scope: TelescopeConnectionManager,
) {

    operator fun invoke() {
        logDebug("Service discovery will request resolve for ${serviceInfo.serviceName}" )
        val serviceName = serviceInfo.serviceName

        synchronized(scope.addressLock) {
            scope.ipCache[serviceName]?.cancel()
            scope.ipCache.remove(serviceName)
        }

        scope.useConnectionV1 = false



        var index = IntRef()
        if (scope.telescopeAddresses[serviceName] == null) {
            synchronized(scope.telescopeAddresses){

                scope.telescopeAddresses[serviceName] = "$serviceName.local"
                // This is the map size right after insertion. ServiceAddedUpdate reports it.
                index.element = scope.telescopeAddresses.size

            }
        } else {
            return
        }


        scope.scope.launch { ServiceAddedUpdate(index, serviceInfo)() }
        // The starting value is whether Wi-Fi or Ethernet is available. On Android 13 or later,
        // when the service carries a network with readable capabilities, it is replaced by
        // INTERNET and VALIDATED both being present.
        var has_kba = scope.networkMonitor.wifiAvailable || scope.networkMonitor.ethernetAvailable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (serviceInfo.network != null) {
                val connectivityManager =
                    scope.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val capabilities = connectivityManager.getNetworkCapabilities(serviceInfo.network)
                if (capabilities != null) {
                    logDebug("networkCapabilities: $capabilities")
                    has_kba = (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                }
            }
        }
        // No usable network means the resolve waits through DelayedResolve. Otherwise
        // NsdConnectJob picks the telescope first.
        if (!has_kba) {
            // Resolve the service after a delay
            scope.scope.launch(Dispatchers.IO) {
                DelayedResolve(serviceInfo, scope)()
            }
        } else {
            scope.scope.launch { NsdConnectJob(scope, serviceInfo)() }
        }




    }

}
