/*
 * Takes a reference-counted Wi-Fi multicast lock so multicast packets reach the app, then starts
 * DNS-SD discovery (protocol 1) for serviceType.
 */
package app.discovery

import android.net.wifi.WifiManager

suspend fun startDiscoveryCoroutine(networkManager: TelescopeConnectionManager) {


        networkManager.apply {
            multicastLock = (context.getSystemService("wifi") as WifiManager).createMulticastLock("multicastLock")

            multicastLock?.apply {

                // With reference counting, each acquire needs its own release before the lock is
                // freed.
                setReferenceCounted(true)
                acquire()
            }
            nsdManager.discoverServices(serviceType, 1, networkCallback)
        }
}
