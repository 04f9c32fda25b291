/*
 * Connects the app to a telescope's own WiFi access point in phases. It clears any earlier
 * session, then asks the system for the network through a WifiNetworkSpecifier request. It hands
 * the resulting network handle to TelescopeConnectionManager with manualRebind, then polls the
 * link snapshot until it reports connected. The held NetworkCallback, the network handle and the
 * release timestamp are shared state: releaseNetwork clears the first two and stamps the third,
 * and requestWifiNetwork and bindEvService read them. If anything fails after the network request,
 * the request is released before the error is rethrown.
 */
package app.telescope

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.SystemClock
import app.discovery.AppController
import app.discovery.ConnectionState
import app.discovery.StateListener
import app.discovery.TelescopeConnectionManager
import app.discovery.snapshot
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.status.ObsaLinDispatcher
import app.wifi.isStaStaSupported
import com.fentavel.valrevik.v5.stores.devicesState.models.UniConnectionError
import device.ColumnContentLambda
import device.UniDevice
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class TelescopeConnection(private val context: Context) {

    /**
     * SupervisorJob keeps a failing child from cancelling this scope. connect launches the
     * previous session's reset here, so the reset keeps running even after connect stops waiting
     * for it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** The session's listener on ObsaLinDispatcher, which disconnect removes. */
    @JvmField internal var connectionState: StateListener? = null
    /**
     * Handle of the network granted by the last request, where 0 means none. It is set only on an
     * AVAILABLE outcome and zeroed by releaseNetwork or when bindEvService finds it stale.
     */
    private var networkHandle: Long = 0L
    /**
     * elapsedRealtime of the last successful release, or 0 if there has been none;
     * requestWifiNetwork uses it to space requests at least 1000ms apart.
     */
    @Volatile private var releasedAtMillis = 0L

    // Phase 1: WifiNetworkSpecifier — shows POPUP from system (native WiFi)
    // Implements NetworkCallback directly on the held object so release() can
    // unregister it from anywhere (timeout / cancellation / retry restart).
    @Volatile
    private var networkCallback: WifiNetworkCallback? = null

    /**
     * Polls every 100ms, so about 500 checks in 50s. The timeout becomes
     * UniConnectionError.Timeout, so callers see a connection error rather than a cancellation.
     */
    suspend fun waitForSocket() {
        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Phase 2: Waiting for socket connection (timeout=50000ms)...", LogCategory.General)
        try {
            withTimeout(50000L) {
                // Wait until the link reports the telescope as connected
                while (!AppController.instanceHolder.get().linkManager.snapshot().isConnected) {
                    delay(100)
                }
            }
        } catch (e: TimeoutCancellationException) {
            MapHelpers.logWarning("[TelescopeConnection] Timeout waiting for telescope response", LogCategory.General)
            throw UniConnectionError.Timeout
        }
    }

    /**
     * Checks at 3s, 6s and 9s. Each check that still finds NOT_REACHABLE or NOT_CONFIGURED calls
     * bindEvService again, so there are at most three rebinds, and any other status ends the loop
     * at once.
     */
    suspend fun retryRebind(
        device: UniDevice,
        ssid: String,
        password: String,
        useSecure: Boolean
    ) {
        // Every 3s, up to 3 times: re-drive the bind only while the link is STILL
        // not reachable (teardown race). A late handshake ends the retries.
        delay(3000)
        var attempt = 0
        while (true)
        {
            val state = AppController.instanceHolder.get().linkManager.snapshot().connectionStatus
            if (state != ConnectionState.NOT_REACHABLE && state != ConnectionState.NOT_CONFIGURED) break
            attempt += 1
            MapHelpers.logWarning("[TelescopeConnection] Still $state ${attempt * 3000L}ms after manualRebind — re-driving EVService (teardown race, attempt $attempt/3)", LogCategory.General)
            bindEvService(device, ssid, password, useSecure)
            if (attempt >= 3) break
            delay(3000)
        }
    }

    /**
     * Each phase throws to abort. connect returns only when the link is connected and retryRebind
     * has also finished, because coroutineScope waits for both of its children.
     */
    suspend fun connect(device: UniDevice, password: String, onBindReady: (() -> Unit)?) {
        val telescopeName = device.name
        // A device without an SSID in model fails before subscribing. Any jobType other than
        // ACCESS_POINT counts as secured.
        val telescopeSSID = device.model ?: throw UniConnectionError.Unknown("No WiFi SSID available for $telescopeName")
        val isSecured = device.jobType != ColumnContentLambda.ACCESS_POINT

        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Starting connection to $telescopeName", LogCategory.General)
        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] SSID=$telescopeSSID, secured=${device.isOnline}, mode=${device.jobType}", LogCategory.General)

        ObsaLinDispatcher.subscribe()

        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            MapHelpers.logWarning("[TelescopeConnection] WiFi is disabled", LogCategory.General)
            throw UniConnectionError.WifiDisabled
        }

        // Cleanup any previous session
        val state = AppController.instanceHolder.get().linkManager.snapshot()

        if (state.isConnected) {
            MapHelpers.logWarning("[TelescopeConnection] Already connected, disconnecting first...", LogCategory.General)
            // Cap the wait on the previous session's teardown.
            // After 10s, bind the new session regardless.
            try {
                // The reset runs in the class scope, not in this coroutine, so the 10000ms timeout
                // only ends the wait; the reset carries on in the background while the new session
                // starts.
                val disconnectJob = scope.launch {
                    TelescopeConnectionManager.instanceHolder.get().reset()
                }
                val settled = withTimeoutOrNull(10_000L) { disconnectJob.join() }
                if (settled == null) {
                    MapHelpers.logWarning("[TelescopeConnection] Previous session still tearing down after 10000ms — proceeding without waiting", LogCategory.General)
                }
            } catch (e: Exception) {
                MapHelpers.logWarning("[TelescopeConnection] Disconnect threw: ${e.message} — continuing anyway", LogCategory.General)
            }
            delay(500)
        }

        // Phase 1: Request WiFi network FIRST (system popup — not our dialog)
        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Phase 1: WiFi popup from app process", LogCategory.General)
        // Suspends until the request resolves as AVAILABLE, CANCELLED or TIMEOUT. Only AVAILABLE
        // sets networkHandle for the bind below.
        requestWifiNetwork(telescopeSSID, password, isSecured)

        // Phase 1b: Bind EVService to the telescope WiFi network via networkHandle
        bindEvService(device, telescopeSSID, password, isSecured)

        onBindReady?.invoke()

        try {
            // A failure in waitForSocket cancels retryRebind during its delay, and the error
            // reaches the catch below. Catching Exception also covers cancellation.
            coroutineScope {
                launch { retryRebind(device, telescopeSSID, password, isSecured) }
                // Phase 2: Wait for the socket connection
                waitForSocket()
            }
        } catch (e: Exception) {
            // Connection abandoned mid-bind (timeout/cancel/retry) — release the network request.
            releaseNetwork(null)
            throw e
        }

        // Connection complete
        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Telescope fully connected!", LogCategory.General)
    }

    /** Ends the session and closes the telescope link; DisconnectCoroutine holds the body, which never suspends. */
    suspend fun disconnect() {
        DisconnectCoroutine(this, null).invokeSuspend(Unit)
    }

    /**
     * The continuation is handed to both WifiPopupLifecycleCallbacks and WifiNetworkCallback. A
     * main-dispatcher timer resumes it with TIMEOUT after WifiPopupLifecycleCallbacks.TIMEOUT_MS,
     * but only if it is still active, so it is never resumed twice.
     */
    suspend fun requestWifiNetwork(ssid: String, password: String, useSecure: Boolean) {
        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Phase 1: WiFi popup via WifiNetworkSpecifier (ssid=$ssid)", LogCategory.General)
        releaseNetwork(null)

        // Give the system at least 1s after releasing a previous request
        if (releasedAtMillis != 0L) {
            val sinceRelease = SystemClock.elapsedRealtime() - releasedAtMillis
            // For example, a release 300ms ago gives a 700ms delay; a gap of 1000ms or more, or a
            // negative gap, adds no wait.
            if (sinceRelease in 0L until 1000L) {
                delay(1000L - sinceRelease)
            }
        }

        val result = suspendCancellableCoroutine<WifiRequestResult> { continuation ->
            val application = context.applicationContext as Application
            // Held in a Ref so one job reference can be given to both callback objects and
            // cancelled below.
            val timeoutJob = Ref.ObjectRef<Job>()
            timeoutJob.element = CoroutineScope(Dispatchers.Main).launch {
                delay(WifiPopupLifecycleCallbacks.TIMEOUT_MS)
                if (continuation.isActive) {
                    continuation.resume(WifiRequestResult(WifiRequestOutcome.TIMEOUT, 0L))
                }
            }
            val lifecycleCallbacks = WifiPopupLifecycleCallbacks(timeoutJob, this, continuation)
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)

            val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid)
            if (password.isNotEmpty()) {
                specifier.setWpa2Passphrase(password)
            }
            // Removing NET_CAPABILITY_INTERNET lets the request match an access point that has no
            // internet access.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build()

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val callback = WifiNetworkCallback(timeoutJob, application, lifecycleCallbacks, continuation, this)
            // Stored before requestNetwork so that releaseNetwork can unregister it from any path.
            networkCallback = callback
            connectivityManager.requestNetwork(request, callback)

            // Releases only this callback; the identity check in releaseNetwork stops this handler
            // from dropping a newer request.
            continuation.invokeOnCancellation {
                timeoutJob.element?.cancel()
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                releaseNetwork(callback)
            }
        }

        // Only AVAILABLE leaves the request registered; the other outcomes unregister it before
        // throwing.
        when (result.status) {
            WifiRequestOutcome.AVAILABLE -> networkHandle = result.networkHandle
            WifiRequestOutcome.CANCELLED -> {
                releaseNetwork(null)
                throw UniConnectionError.UserCancelled
            }
            WifiRequestOutcome.TIMEOUT -> {
                releaseNetwork(null)
                throw UniConnectionError.Timeout
            }
        }
    }

    /**
     * Passes the stored handle only if it is non-zero and ConnectivityManager still returns
     * capabilities for it; otherwise it passes 0. For example, after releaseNetwork zeroes the
     * field, the lookup is skipped and 0 is passed.
     */
    fun bindEvService(device: UniDevice, ssid: String, password: String, useSecure: Boolean) {
        val handle = networkHandle
        val alive = synchronized(this) {
            if (handle == 0L) {
                false
            } else {
                try {
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // A null capabilities result means the system no longer knows this network, so
                    // the handle counts as stale.
                    connectivityManager.getNetworkCapabilities(Network.fromNetworkHandle(handle)) != null
                } catch (e: Exception) {
                    MapHelpers.logWarning("[TelescopeConnection] Liveness check failed for handle $handle: ${e.message}", LogCategory.General)
                    false
                }
            }
        }

        val passedHandle = if (alive) {
            networkHandle
        } else {
            val staleHandle = networkHandle
            if (staleHandle != 0L) {
                MapHelpers.logWarning("[TelescopeConnection] Network handle $staleHandle is stale — passing 0 so EVService requests its own network", LogCategory.General)
                // Zeroing the field makes later calls, such as retryRebind's, skip the lookup.
                networkHandle = 0L
            }
            0L
        }

        val staSta = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isStaStaSupported(context)
        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Passing network handle $passedHandle to EVService (staSta=$staSta)", LogCategory.General)

        TelescopeConnectionManager.instanceHolder.get().networkHandle = passedHandle
        AppController.configureConnection()

        MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Phase 1b: manualRebind (name=${device.name}, ssid=$ssid)", LogCategory.General)
        TelescopeConnectionManager.instanceHolder.get().manualRebind(device.name, ssid, password, useSecure) { }
    }

    /**
     * With null, releases whatever request is held; with a callback, releases only when it is the
     * held object. Returns true only when unregistering succeeds.
     */
    fun releaseNetwork(callback: ConnectivityManager.NetworkCallback?): Boolean {
        val held = networkCallback
        if (held != null && (callback == null || callback === held)) {
            // Cleared before unregistering, so a repeated call returns false. If unregistering
            // throws, the field stays cleared while releasedAtMillis and networkHandle keep their
            // old values.
            networkCallback = null
            return try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(held)
                releasedAtMillis = SystemClock.elapsedRealtime()
                networkHandle = 0L
                MapHelpers.logInfo(AppLogger.instance, "[TelescopeConnection] Released held WiFi network request", LogCategory.General)
                true
            } catch (e: Exception) {
                MapHelpers.logWarning("[TelescopeConnection] WiFi network request release failed: ${e.message}", LogCategory.General)
                false
            }
        }
        return false
    }

}
