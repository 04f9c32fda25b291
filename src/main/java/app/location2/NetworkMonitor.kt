/*
 * Tracks which network transports are up. It registers four ConnectivityManager callbacks that
 * write this monitor's public flags and SSID and pass events on to an optional listener.
 * registerCallbacks and unregisterCallbacks must alternate, because the same four callback objects
 * are reused on every registration. Readers see the state through isOnline(), wifiConnected and
 * anyNetworkAvailable(), and each of these combines the flags differently.
 */
package app.location2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor {

    var wifiAvailable: Boolean = false
    var cellularAvailable: Boolean = false
    var ethernetAvailable: Boolean = false
    /**
     * Set to true by both Wi-Fi callbacks and set to false when either one reports a loss, so it
     * also covers Wi-Fi without validated internet.
     */
    var anyNetworkAvailable: Boolean = false
    /**
     * Written only by the any-Wi-Fi callback when capabilities change, and reset to null when that
     * callback's network is lost or unavailable.
     */
    var wifiSsid: String? = null // SSID of the current wifi network
    /**
     * Stored by registerCallbacks and cleared by unregisterCallbacks; while it is null, the
     * callbacks change flags without notifying anyone.
     */
    var listener: NetworkStateListener? = null

    /**
     * Counts only validated networks. An unvalidated Wi-Fi sets only anyNetworkAvailable, so this
     * returns false while anyNetworkAvailable() returns true.
     */
    fun isOnline(): Boolean = wifiAvailable || cellularAvailable || ethernetAvailable

    /** A Wi-Fi network is up (only the two Wi-Fi requests set anyNetworkAvailable). */
    val wifiConnected: Boolean
        get() = anyNetworkAvailable

    /** Any network is up: a Wi-Fi one (unvalidated included), cellular or ethernet. */
    fun anyNetworkAvailable(): Boolean = anyNetworkAvailable || cellularAvailable || ethernetAvailable

    fun registerCallbacks(context: Context, listener: NetworkStateListener?) {
        // The listener is stored before any request is registered, because the system can deliver
        // onAvailable for networks that are already up right after registration.
        this.listener = listener
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // detect any wifi network, validated or not (also used for reading the ssid)
        val untrustedWifiBuilder = NetworkRequest.Builder()
        untrustedWifiBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // A default NetworkRequest.Builder requires INTERNET. Removing it, along with VALIDATED,
        // lets Wi-Fi without working internet match as well.
        untrustedWifiBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        untrustedWifiBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val untrustedWifiRequest = untrustedWifiBuilder.build()
        cm.registerNetworkCallback(untrustedWifiRequest, untrustedWifiCallback)
        // detect validated wifi with internet access
        val wifiBuilder = NetworkRequest.Builder()
        wifiBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        wifiBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        wifiBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val wifiRequest = wifiBuilder.build()
        cm.registerNetworkCallback(wifiRequest, wifiCallback)
        // detect cellular transport
        val cellularBuilder = NetworkRequest.Builder()
        cellularBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        cellularBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        cellularBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val cellularRequest = cellularBuilder.build()
        cm.registerNetworkCallback(cellularRequest, cellularCallback)
        // detect ethernet transport
        val ethernetBuilder = NetworkRequest.Builder()
        ethernetBuilder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        ethernetBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ethernetBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val ethernetRequest = ethernetBuilder.build()
        cm.registerNetworkCallback(ethernetRequest, ethernetCallback)
    }

    fun unregisterCallbacks(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // ConnectivityManager throws for a callback that is not registered, so call this only
        // after registerCallbacks.
        cm.unregisterNetworkCallback(untrustedWifiCallback)
        cm.unregisterNetworkCallback(wifiCallback)
        cm.unregisterNetworkCallback(cellularCallback)
        cm.unregisterNetworkCallback(ethernetCallback)
        listener = null
    }

    /**
     * The codes passed here pick the branch in TransportCallback. Code 3 falls into its else
     * branches, and it is the only code that reads the SSID.
     */
    val untrustedWifiCallback = TransportCallback(this, 3)

    val wifiCallback = TransportCallback(this, 2)

    val cellularCallback = TransportCallback(this, 0)

    val ethernetCallback = TransportCallback(this, 1)

    companion object {
        // @JvmField exposes the host list as a static field on NetworkMonitor for Java callers.
        @JvmField val NTP_SERVERS = listOf<String>("time.google.com", "time.cloudflare.com", "pool.ntp.org", "time.apple.com")

    }

}
