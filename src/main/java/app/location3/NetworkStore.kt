/*
 * Tracks the system default network and publishes its transport type, WiFi SSID, metering,
 * restriction and validation as read-only StateFlows backed by private mutable ones. The init
 * block seeds the flows from the network active at construction, then registers a default-network
 * callback. onAvailable and onCapabilitiesChanged both feed updateFromCapabilities, while onLost
 * puts every flow back to its disconnected default. Every update and reset ends with one logState
 * summary line.
 */
package app.location3

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Exposes the device's current network state as [StateFlow]s, updated from
 * the [ConnectivityManager] default network callback. Monitoring starts on
 * construction.
 */
class NetworkStore(
    context: Context
) {
    /**
     * Backing flows are written only inside this class; their initial values match what onLost
     * restores, so an unseeded store reads as offline.
     */
    private val _validated = MutableStateFlow(false)
    val validated: StateFlow<Boolean> = _validated.asStateFlow()

    private val _transportType = MutableStateFlow(NetworkType.None)
    val transportTypeFlow: StateFlow<NetworkType> = _transportType.asStateFlow()

    private val _wifiConnected = MutableStateFlow(false)
    val wifiConnected: StateFlow<Boolean> = _wifiConnected.asStateFlow()

    private val _ssid = MutableStateFlow<String?>(null)
    val ssid: StateFlow<String?> = _ssid.asStateFlow()

    private val _cellularConnected = MutableStateFlow(false)
    val cellularConnected: StateFlow<Boolean> = _cellularConnected.asStateFlow()

    private val _expensive = MutableStateFlow(false)
    val expensive: StateFlow<Boolean> = _expensive.asStateFlow()

    private val _constrained = MutableStateFlow(false)
    val constrained: StateFlow<Boolean> = _constrained.asStateFlow()

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * A default-network callback follows only the network the system currently routes through, so
     * these flows describe that single network even when several are connected.
     */
    private val callback = object : android.net.ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // If the network vanished before its capabilities could be read, the call yields null
            // and this event changes nothing.
            val caps = connectivityManager.getNetworkCapabilities(network) ?: return
            updateFromCapabilities(caps)
        }

        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            updateFromCapabilities(caps)
        }

        override fun onLost(network: Network) {
            _validated.value = false
            _transportType.value = NetworkType.None
            _wifiConnected.value = false
            _cellularConnected.value = false
            _ssid.value = null
            _expensive.value = false
            _constrained.value = false
            logState()
        }
    }

    /**
     * Seeding first lets collectors see the current state at once instead of waiting for the first
     * callback; with no active network the flows keep their defaults.
     */
    init {
        connectivityManager.activeNetwork?.let { active ->
            connectivityManager.getNetworkCapabilities(active)?.let(::updateFromCapabilities)
        }
        try {
            connectivityManager.registerDefaultNetworkCallback(callback)
            AppLogger.logInfo("[NetworkStore] Network monitoring started", LogCategory.Network)
        } catch (e: SecurityException) {
            AppLogger.logWarning(
                "[NetworkStore] Cannot register network callback: ${e.message}",
                LogCategory.Network
            )
        }
        AppLogger.logInfo("[NetworkStore] Initialized", LogCategory.Network)
    }

    /**
     * Transports are tested in the order WiFi, cellular, Ethernet, so a network reporting several
     * takes the first match; one with only TRANSPORT_VPN falls to else and reads as None.
     * Metering, restriction and validation are set after the branch in every case.
     */
    fun updateFromCapabilities(caps: NetworkCapabilities) {
        when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                _transportType.value = NetworkType.Wifi
                _wifiConnected.value = true
                _cellularConnected.value = false
                try {
                    // WifiManager.connectionInfo.ssid is wrapped in quotes
                    // (e.g. "MyNetwork"); strip them.
                    val info: WifiInfo? = wifiManager.connectionInfo
                    val rawSsid = info?.ssid
                    val cleaned = rawSsid?.let {
                        // The length guard leaves a lone quote character unchanged; a raw value of
                        // quoted Home becomes Home.
                        if (it.length >= 2 && it.startsWith("\"") && it.endsWith("\"")) {
                            it.substring(1, it.length - 1)
                        } else it
                    }
                    // WifiManager.UNKNOWN_SSID is the placeholder Android returns when the SSID is
                    // withheld from the app, so it is published as null like a missing value.
                    if (cleaned != null && cleaned != WifiManager.UNKNOWN_SSID) {
                        _ssid.value = cleaned
                    } else {
                        _ssid.value = null
                        if (_wifiConnected.value) {
                            AppLogger.logWarning(
                                "[NetworkStore] Cannot fetch WiFi SSID — likely missing location permission",
                                LogCategory.Network
                            )
                        }
                    }
                } catch (e: SecurityException) {
                    // Only the SSID is cleared here; the transport stays WiFi and wifiConnected
                    // stays true.
                    _ssid.value = null
                    AppLogger.logWarning(
                        "[NetworkStore] SecurityException fetching SSID: ${e.message}",
                        LogCategory.Network
                    )
                }
            }
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                _transportType.value = NetworkType.Cellular
                _wifiConnected.value = false
                _cellularConnected.value = true
                _ssid.value = null
            }
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                _transportType.value = NetworkType.Ethernet
                _wifiConnected.value = false
                _cellularConnected.value = false
                _ssid.value = null
            }
            else -> {
                _transportType.value = NetworkType.None
                _wifiConnected.value = false
                _cellularConnected.value = false
                _ssid.value = null
            }
        }

        // A metered network, such as a cellular plan lacking NOT_METERED, reads as expensive;
        // constrained is true whenever NOT_RESTRICTED is absent.
        _expensive.value = !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        _constrained.value = !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
        // Validated goes last: the loads that wait for it read the transport and cost as they run.
        _validated.value = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        logState()
    }

    fun logState() {
        // Reads the current flow values and prints a null SSID as nil; it is called after each
        // full update, so the line shows a consistent state.
        AppLogger.logInfo(
            "[NetworkStore] Network state updated: " +
                "Connected=${_validated.value} " +
                "Type=${_transportType.value} " +
                "WiFi=${_wifiConnected.value} " +
                "Cellular=${_cellularConnected.value} " +
                "SSID=${_ssid.value ?: "nil"} " +
                "Expensive=${_expensive.value} " +
                "Constrained=${_constrained.value}",
            LogCategory.Network
        )
    }

}
