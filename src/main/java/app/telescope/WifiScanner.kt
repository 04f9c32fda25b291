/*
 * Finds WiFi networks whose SSIDs match product models, merges them with telescope networks the
 * device is already connected to, and publishes a sorted list through scanResultsFlow. startScan
 * registers two WifiScanReceiver instances and, on API 31+, a network callback. It then publishes
 * the cached list at once and asks WifiManager for a fresh scan. publishResults builds the list
 * from raw scan results and from connected SSIDs found in cachedNetworks and ConnectivityManager.
 * It folds the result into the accumulated networks map, where missCounts evicts entries that stay
 * absent. stopScan undoes the registrations and clears cachedNetworks, but keeps networks and
 * missCounts so a later start begins from the previous list.
 */
package app.telescope

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.ProductModels
import app.logging.MapHelpers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap

class WifiScanner(private val context: Context, productModels: ProductModels) {

    internal val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Written only at the end of publishResults, so collectors see one fully merged and sorted
     * list per call, never a partial one.
     */
    internal val _scanResults = MutableStateFlow<List<WifiNetworkInfo>>(emptyList())
    val scanResultsFlow = _scanResults.asStateFlow()

    // Accumulated results from all scans (SSID -> latest info).
    // Networks that disappear from scans are purged on their third
    // consecutive miss.
    internal val networks = linkedMapOf<String, WifiNetworkInfo>()
    /**
     * Counts how many publishResults calls in a row an SSID in networks was absent. The entry is
     * removed when the SSID reappears or is purged, so every key here is also a key in networks.
     */
    private val missCounts = linkedMapOf<String, Int>()

    private val _isScanning = MutableStateFlow(false)
    val isScanningFlow = _isScanning.asStateFlow()

    /**
     * Seeded from WifiManager when the scanner is constructed.
     */
    val _isWifiEnabled = MutableStateFlow(wifiManager.isWifiEnabled)
    val isWifiEnabledFlow = _isWifiEnabled.asStateFlow()

    /**
     * A non-null receiver marks scanning as started; startScan returns early on it and stopScan
     * resets it.
     */
    private var receiver: WifiScanReceiver? = null
    private var stateReceiver: WifiScanReceiver? = null
    private var networkCallback: WifiTrackingCallback? = null

    /**
     * Cache of connected WiFi SSIDs, filled by the network callback.
     */
    val cachedNetworks = ConcurrentHashMap<Network, String>()

    @SuppressLint("MissingPermission")
    fun publishResults() {
        // If the permission is denied the raw list is empty, but publishing still goes on, so
        // connected telescope networks can still be listed.
        val rawResults: List<ScanResult> = try {
            @Suppress("DEPRECATION")
            wifiManager.scanResults ?: emptyList()
        } catch (e: SecurityException) {
            MapHelpers.logWarning(
                "[WiFiScanner] Permission denied for getScanResults: ${e.message}",
                LogCategory.General
            )
            emptyList()
        }

        // Gather SSIDs of all WiFi networks that are currently connected.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A set, so an SSID reported by both the callback cache and the network loop below is
        // counted once.
        val connectedSSIDs = mutableSetOf<String>()

        // Include the SSIDs cached by the network callback
        connectedSSIDs.addAll(cachedNetworks.values)

        try {
            for (net in cm.allNetworks) {
                val netCaps = cm.getNetworkCapabilities(net)
                if (netCaps == null || !netCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) continue

                val wifiInfo = netCaps.transportInfo as? WifiInfo

                // WifiInfo reports the SSID in double quotes while ScanResult.SSID has none, so
                // the quotes are stripped to let the two match. The "<unknown ssid>" placeholder
                // is dropped.
                wifiInfo?.ssid
                    ?.replace("\"", "")
                    ?.takeIf { it != "<unknown ssid>" }
                    ?.let { connectedSSIDs.add(it) }
            }
        } catch (_: Exception) {
            // Ignore
        }

        MapHelpers.logDebug(
            "[WiFiScanner] Connected WiFi SSIDs: $connectedSSIDs",
            LogCategory.General
        )

        // Filter empty SSIDs
        val withValidSSID = rawResults.filter { it.SSID.isNotEmpty() }

        // Filter to known telescope models by SSID
        val telescopeOnly = withValidSSID.filter { result ->
            ProductModels.isProductSsid(result.SSID)
        }

        // Deduplicate by SSID (first occurrence wins), then sort
        val uniqueBySSID = telescopeOnly
            .distinctBy { it.SSID }
            .sortedByDescending { it.level }

        // Map to WifiNetworkInfo
        var scanDerived = uniqueBySSID.map { result ->
            WifiNetworkInfo(
                ssid = result.SSID,
                signalLevel = WifiManager.calculateSignalLevel(result.level, 4),
                secured = result.capabilities.contains("WPA") ||
                        result.capabilities.contains("WEP"),
                connected = false,
            )
        }.map { info ->
            if (info.ssid in connectedSSIDs) WifiNetworkInfo.withConnected(info) else info
        }

        // Synthesize entries for connected networks that aren't in scan results.
        val missingConnected = connectedSSIDs
            .filter { ProductModels.isProductSsid(it) }
            .filterNot { scan -> scanDerived.any { it.ssid == scan } }
            .map { ssid ->
                WifiNetworkInfo(
                    ssid = ssid,
                    signalLevel = 3,
                    secured = false,
                    connected = true,
                )
            }
        scanDerived = scanDerived + missingConnected

        // Merge with accumulated networks.
        // Networks that reappeared: reset their miss count.
        val newSSIDs = scanDerived.map { it.ssid }.toSet()
        // Overwrites any older entry so the map holds the newest info per SSID, and clears its
        // miss count because it was seen again.
        for (net in scanDerived) {
            networks[net.ssid] = net
            missCounts.remove(net.ssid)
        }
        // Networks that were NOT in this scan: increment miss count, purge after 3
        val iterator = networks.keys.toList()
        for (ssid in iterator) {
            if (ssid !in newSSIDs) {
                // For an SSID missing from three calls in a row, the count goes 1, 2, then reaches
                // 3 and the entry is purged. The call in startScan counts toward this too.
                val misses = (missCounts[ssid] ?: 0) + 1
                if (misses >= 3) {
                    networks.remove(ssid)
                    missCounts.remove(ssid)
                    MapHelpers.logDebug(
                        "[WiFiScanner] Purged $ssid after 3 consecutive misses",
                        LogCategory.General
                    )
                } else {
                    missCounts[ssid] = misses
                }
            }
        }

        // Connected networks come first, then stronger signal. sortedWith is stable, so ties keep
        // the map's insertion order.
        val allNetworks = networks.values
            .sortedWith(compareByDescending<WifiNetworkInfo> { it.connected }.thenByDescending { it.signalLevel })
            .toList()

        MapHelpers.logInfo(
            AppLogger.instance,
            "[WiFiScanner] Found ${scanDerived.size} new, ${allNetworks.size} total telescope networks out of ${rawResults.size} scan results (connectedSSIDs=$connectedSSIDs)",
            LogCategory.General
        )
        for (info in allNetworks) {
            MapHelpers.logDebug(
                "[WiFiScanner]   - ${info.ssid} (signal=${info.signalLevel}/3, secured=${info.secured}, connected=${info.connected})",
                LogCategory.General
            )
        }

        _scanResults.value = allNetworks
    }

    @SuppressLint("MissingPermission")
    fun startScan() {
        // Stops a second call from registering duplicate receivers; stopScan must run before
        // scanning can start again.
        if (receiver != null) {
            return
        }

        MapHelpers.logInfo(
            AppLogger.instance,
            "[WiFiScanner] Starting WiFi scan for telescope networks",
            LogCategory.General
        )
        _isScanning.value = true

        // On API 31+ track connected WiFi networks through a network callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkCallback == null) {
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                // Also match WiFi networks without internet access
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            val callback = WifiTrackingCallback(this)
            try {
                cm.registerNetworkCallback(request, callback, Handler(Looper.getMainLooper()))
                networkCallback = callback
            } catch (e: Exception) {
                MapHelpers.logWarning(
                    "[WiFiScanner] Could not track connected WiFi: ${e.message}",
                    LogCategory.General
                )
            }
        }

        // `networks` is not cleared here; publishResults() evicts stale entries.

        val scanReceiver = WifiScanReceiver(this, 0)
        // The receiver field is set before registration, so a second startScan returns early even
        // though the state receiver has not been registered yet.
        receiver = scanReceiver
        context.applicationContext.registerReceiver(
            scanReceiver,
            IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
        )

        // Track WiFi being switched on or off.
        stateReceiver = WifiScanReceiver(this, 1)
        context.applicationContext.registerReceiver(
            stateReceiver,
            IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
        )

        // Diagnostic: log location permission and GPS state
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only logged here. Scan results on Android generally also depend on location being
        // enabled and fine-location permission being granted, so this shows why a scan may come
        // back empty.
        val locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val fineLocationGranted = context.checkSelfPermission(
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        val wifiStateGranted = context.checkSelfPermission(
            android.Manifest.permission.ACCESS_WIFI_STATE
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        MapHelpers.logInfo(
            AppLogger.instance,
            "[WiFiScanner] Permissions: FINE_LOCATION=$fineLocationGranted, " +
                "WIFI_STATE=$wifiStateGranted, locationEnabled=$locationEnabled",
            LogCategory.General
        )

        // Publish cached results immediately so the user doesn't wait for the first scan.
        // This also populates the list with any currently connected telescope networks.
        publishResults()

        @Suppress("DEPRECATION")
        val started = wifiManager.startScan()
        if (!started) {
            MapHelpers.logWarning(
                "[WiFiScanner] Scan request was throttled by the system",
                LogCategory.General
            )
        }
    }

    /**
     * Safe to call repeatedly or before startScan: each step is skipped when its field is null,
     * and unregister errors are swallowed.
     */
    fun stopScan() {
        receiver?.let {
            try {
                context.applicationContext.unregisterReceiver(it)
            } catch (_: Exception) {
                /* already unregistered */
            }
        }
        receiver = null

        stateReceiver?.let {
            try {
                context.applicationContext.unregisterReceiver(it)
            } catch (_: Exception) {
                // Ignore
            }
        }
        stateReceiver = null

        // Unregister the connected-WiFi tracker (API 31+)
        networkCallback?.let { cb ->
            networkCallback = null
            cachedNetworks.clear()
            try {
                val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.unregisterNetworkCallback(cb)
            } catch (_: Exception) {
                // Ignore
            }
        }

        // Set only after teardown, so observers see scanning as stopped once the receivers and
        // callback are gone.
        _isScanning.value = false

        // `networks` is kept.
        MapHelpers.logInfo(
            AppLogger.instance,
            "[WiFiScanner] Stopped WiFi scanning (cache kept: ${networks.size} networks)",
            LogCategory.General
        )
    }

}
