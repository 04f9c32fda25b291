/*
 * Turns ConnectivityManager events for one network request into writes on the shared
 * NetworkMonitor flags and calls to its listener. The transport code fixed at construction picks
 * the branch in every override, and each branch calls the superclass handler first. Listener calls
 * use their own type codes, so the monitor's transport code 2 is reported to the listener as type
 * 0, and code 0 as type 1.
 */
package app.location2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo

// transport: 0 = cellular, 1 = ethernet, 2 = validated wifi, anything else = any wifi (untrusted included).
// Listener type codes: 0 = wifi, 1 = cellular, 2 = ethernet.
class TransportCallback(val monitor: NetworkMonitor, val transport: Int) : ConnectivityManager.NetworkCallback() {

    /*
        onAvailable -> a network matching the request became available
     */
    override fun onAvailable(network: Network) {
        // Both Wi-Fi branches report listener type 0. A validated Wi-Fi network can also satisfy
        // the any-Wi-Fi request, so a single network can produce two onNetworkChanged(network, 0)
        // calls.
        when(transport) {
            2 -> { // wifi
                super.onAvailable(network)
                monitor.anyNetworkAvailable = true
                monitor.wifiAvailable = true
                monitor.listener?.onNetworkChanged(network, 0)
            }
            0 -> { // cellular
                super.onAvailable(network)
                monitor.cellularAvailable = true
                monitor.listener?.onNetworkChanged(network, 1)
            }
            1 -> { // ethernet
                super.onAvailable(network)
                monitor.ethernetAvailable = true
                monitor.listener?.onNetworkChanged(network, 2)
            }
            else -> { // untrusted wifi
                super.onAvailable(network)
                // Sets anyNetworkAvailable but not wifiAvailable, so isOnline() stays false until
                // the validated Wi-Fi request also matches.
                monitor.anyNetworkAvailable = true
                monitor.listener?.onNetworkChanged(network, 0)
            }
        }

    }

    /*
        onLosing -> the device is about to lose the offered network, would become unavailable
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        // Flags are cleared while the network is still up. Only the cellular branch tells the
        // listener, through onTypeChanged(1).
        when(transport) {
            2 -> {
                super.onLosing(network, maxMsToLive)
                monitor.anyNetworkAvailable = false
                monitor.wifiAvailable = false
            }
            0 -> {
                super.onLosing(network, maxMsToLive)
                monitor.cellularAvailable = false
                monitor.listener?.onTypeChanged(1)
            }
            1 -> {
                super.onLosing(network, maxMsToLive)
                monitor.ethernetAvailable = false
            }
            else -> {
                super.onLosing(network, maxMsToLive)
                // Clears only anyNetworkAvailable; wifiSsid is kept until onLost or onUnavailable.
                monitor.anyNetworkAvailable = false
            }
        }
    }

    /*
        onUnavailable -> didn't find any network
     */
    override fun onUnavailable() {
        // Reports through onLostType with the listener code, whereas onLost reports through
        // onTypeChanged.
        when(transport) {
            2 -> {
                super.onUnavailable()
                monitor.anyNetworkAvailable = false
                monitor.wifiAvailable = false
                monitor.listener?.onLostType(0)
            }
            0 -> {
                super.onUnavailable()
                monitor.cellularAvailable = false
                monitor.listener?.onLostType(1)
            }
            1 -> {
                super.onUnavailable()
                monitor.ethernetAvailable = false
                monitor.listener?.onLostType(2)
            }
            else -> { // untrusted connections is also included on WIFI
                super.onUnavailable()
                monitor.anyNetworkAvailable = false
                // The any-Wi-Fi branch is the only one that writes wifiSsid, so it is the only one
                // that clears it.
                monitor.wifiSsid = null
                monitor.listener?.onLostType(0)
            }
        }
    }

    /*
        onLost -> a matching network was lost
     */
    override fun onLost(network: Network) {
        // Either Wi-Fi branch sets anyNetworkAvailable to false, whichever of the two requests
        // lost its network.
        when(transport) {
            2 -> {
                super.onLost(network)
                monitor.anyNetworkAvailable = false
                monitor.wifiAvailable = false
                monitor.listener?.onTypeChanged(0)
            }
            0 -> {
                super.onLost(network)
                monitor.cellularAvailable = false
                monitor.listener?.onTypeChanged(1)
            }
            1 -> {
                super.onLost(network)
                monitor.ethernetAvailable = false
                monitor.listener?.onTypeChanged(2)
            }
            else -> { // untrusted connections is also included on WIFI
                super.onLost(network)
                monitor.anyNetworkAvailable = false
                monitor.wifiSsid = null
                monitor.listener?.onTypeChanged(0) // treat untrusted as WIFI
            }
        }
    }

    /*
        onCapabilitiesChanged -> network's capabilities has changed.
     */
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        // Only code 3 reads the SSID; every other code just forwards to the superclass.
        when(transport) {
            3 -> { // any wifi: read the SSID from the transport info
                super.onCapabilitiesChanged(network, capabilities)
                // The SSID stays null when transportInfo is null or is not a WifiInfo.
                val ssid: String? = capabilities.transportInfo?.let {
                    it::class.simpleName
                    var ssid: String? = null
                    if(it is WifiInfo) {
                        // WifiInfo returns the name in quotes, so a network named "Home" is stored
                        // as Home.
                        ssid = it.ssid?.replace("\"", "")
                    }
                    ssid
                }
                // The field is written only on a change, so repeated capability updates for the
                // same network leave it as it is.
                if(ssid != monitor.wifiSsid) {
                    monitor.wifiSsid = ssid
                }
            }
            else -> {
                super.onCapabilitiesChanged(network, capabilities)
            }
        }
    }
}
