package app.discovery

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Network
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import mivelor.AppContext
import com.fentavel.unicore.core.evsoftlinker.EVService
import app.location2.NetworkStateListener as NetworkHandler
import app.location2.NetworkMonitor
import util.LazyHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.result2.GeneralLogger
import app.util.JobHolder as BaseManager
import app.events3.EVRemoteInterface as EVServiceClient
import app.events3.NetworkWatcher
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Tracks the telescope found by discovery, the Wi-Fi credentials and the EVService binding, and
 * derives the connection status.
 */
class TelescopeConnectionManager(val context: Context) : BaseManager(), NetworkHandler {

    val networkMonitor: NetworkMonitor = NetworkMonitor()

    val scope = CoroutineScope(Dispatchers.Default)
    // The status changes reach the state manager one at a time, in the order they were made.
    private val statusUpdates = Dispatchers.Default.limitedParallelism(1)

    val testCalls = AtomicBoolean(false)

    val nsdLock = Any()

    // Service Type
    val serviceType = "_ixranix-control._tcp."

    // telescope name -> endpoint address
    val telescopeAddresses = HashMap<String, String>()

    val addressLock = Any()

    val ipCache = java.util.HashMap<String, Job?>()

    val discoveryListener = NsdDiscoveryListener(this)

    /** The NSD discovery listener, under the name discovery starts and stops it with. */
    val networkCallback: NsdDiscoveryListener get() = discoveryListener

    val wifiManager: WifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    val serviceConnection = NetworkServiceConnection(this)

    var wifiPassword: String = ""

    var connectionStatus: ConnectionState = ConnectionState.NOT_CONFIGURED

    var currentTelescope: String? = null
    @JvmField var telescopeClient: EVServiceClient? = null
    var serviceBound: Boolean = false
    var useConnectionV1: Boolean = false

    var destroyed = false

    lateinit var nsdManager: NsdManager

    var rebindJob: Job? = null
    var rebindPending = false

    var connectedSsid: String? = null

    var networkHandle: Long = 0

    // Callbacks
    var connectCallback: ((Boolean) -> Unit)? = null

    var multicastLock: WifiManager.MulticastLock? = null

    var configured = false

    var onBackground = false

    companion object {
        @JvmField
        val instanceHolder = LazyHolder.withContext(::TelescopeConnectionManager)
        @JvmField
        val HOLDER = instanceHolder

        /** The shared manager; the application creates it from its context at start. */
        val instance: TelescopeConnectionManager @JvmName("currentInstance") get() = instanceHolder.get()

        @JvmStatic
        fun getInstance(): TelescopeConnectionManager = instanceHolder.get()

        @JvmStatic
        fun get(): TelescopeConnectionManager = instanceHolder.get()

        @JvmStatic
        fun onConnectionLost(manager: TelescopeConnectionManager, ssid: String?) {
            val logMessage = "[DISCONNECT] Lost connection to current telescope: $ssid"
            // An empty currentTelescope makes getTelescopeIp return the fixed default address.
            manager.connectedSsid = null
            manager.wifiPassword = ""
            manager.currentTelescope = ""
            manager.scope.launch(Dispatchers.Default, block = ConnectionLostNotifier(manager, null))
        }

        /**
         * Starts EVService with the current connection parameters and binds to it when it started.
         *
         * @param manager the connection manager whose state is passed to the service
         * @return false when the service start was refused, true otherwise
         */
        @JvmStatic
        fun startEvService(manager: TelescopeConnectionManager): Boolean {
            val intent = Intent(manager.context, EVService::class.java)
            intent.putExtra("WIFI_SSID", manager.connectedSsid ?: "")
            intent.putExtra("VALREVIK_IP", manager.getTelescopeIp())
            intent.putExtra("WIFI_PWD", "".ifEmpty { manager.wifiPassword })
            // This is true whenever an SSID is set, for example after manualRebind.
            intent.putExtra("WIFI_CONCURRENT", manager.connectedSsid != null)
            intent.putExtra("NETWORK_HANDLE", manager.networkHandle)

            val logMessage = "Start service with IP: " + intent.getStringExtra("VALREVIK_IP")

            // startForegroundService throws IllegalStateException when the app may not start
            // services from the background. No bind is attempted then.
            val name: ComponentName? = try {
                manager.context.startForegroundService(intent)
            } catch (ise: IllegalStateException) {
                GeneralLogger.logGeneralOther(
                    "Service start refused (app in background?): ${ise.message}" +
                            " — bind skipped until next foreground"
                )
                return false
            }

            // A null name means no service matched, so there is nothing to bind. Flags of 0 omit
            // BIND_AUTO_CREATE, so the bind only attaches to a running service.
            if (name != null) {
                manager.context.bindService(intent, manager.serviceConnection, 0)
            }
            return true
        }
    }

    /**
     * Marks the manager destroyed and unconfigured. Deactivation is requested only while the state
     * is enabled, and the service is stopped last.
     */
    fun reset() {
        destroyed = true
        configured = false
        connectionStatus = ConnectionState.NOT_CONFIGURED
        val enabled = AppController.instanceHolder.getInstance().stateManager.snapshot().enabled
        if (enabled) {
            AppController.instanceHolder.getInstance().stateManager.setActive(false)
        }
        AppController.instanceHolder.getInstance().stateManager.updateConnectionStatus(ConnectionState.NOT_CONFIGURED)
        AppController.instanceHolder.getInstance().clientViewModel.reset()
        val _list: ArrayList<Any?> = ArrayList()
        AppController.instanceHolder.getInstance().buffer = null
        unbindAndStopService()
    }

    override fun close() {
        super.close()
        destroyed = true
        unbindAndStopService()
        // rebindPending is read and cleared under nsdLock, the same lock onNetworkChanged sets it
        // under. This way a scheduled rebind is cancelled at most once.
        synchronized(nsdLock) {
            if (rebindPending) {
                scope.launch(Dispatchers.Main, block = RebindCanceller(this, null))
                rebindPending = false
            }
        }
        networkMonitor.unregisterCallbacks(context)
    }

    // Nettoyer proprement le gestionnaire
    override fun cancelJobs() {
        super.cancelJobs()
        destroyed = true
        unbindAndStopService()
        // Drops the shared instance so it is no longer handed out.
        instanceHolder.instance = null
    }

    /**
     * Counterpart of close: the network callbacks registered here are unregistered there.
     */
    override fun onCleared() {
        // Récupérer le gestionnaire NSD
        nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        networkMonitor.registerCallbacks(context, this)
    }

    fun enableV1Connection() {
        // This uses the same monitor as the @Synchronized methods and
        // AppController.configureConnection.
        synchronized(this) {
            useConnectionV1 = true
            if (!destroyed) {
                if (configured) {
                    // Clearing the selection makes getTelescopeIp fall back to the default
                    // address.
                    currentTelescope = ""
                    scope.launch(Dispatchers.Default, block = V1ConnectionStarter(this, null))
                } else {
                    scope.launch(block = V1ConfigurationStarter(this, null))
                }
            }
        }
    }

    /**
     * Bind to an existing telescope.
     **/
    fun bindTelescope(valreVikToConnectName: String) {
        if (configured == true) {
            currentTelescope = ""
            scope.launch(Dispatchers.Default, block = BindResetter(this, null))
        }
        scope.launch(block = TelescopeBinder(null, valreVikToConnectName, this))
    }

    /** The companion's onConnectionLost for this manager. */
    fun onConnectionLost(ssid: String?) = Companion.onConnectionLost(this, ssid)

    /**
     * A lost telescope answered again from [ip]: that address is recorded for it and it is bound
     * again.
     */
    fun connectTelescope(service: NsdServiceInfo, ip: String) {
        synchronized(telescopeAddresses) {
            telescopeAddresses[service.serviceName] = ip
        }
        bindTelescope(service.serviceName)
    }

    fun getTelescopeIp() : String{
        // The setting telescope.host, where set, names the telescope's address, as for the link.
        NetworkWatcher.hostSetting?.let { return it }
        // V1 or no selection gives the default address. A selected name missing from
        // telescopeAddresses gets the same default.
        return if (currentTelescope.isNullOrEmpty() || useConnectionV1) {
            "192.168.100.1"
        } else {
            synchronized(telescopeAddresses) {
                telescopeAddresses[currentTelescope] ?: "192.168.100.1"
            }
        }
    }

    override fun onLostType(type: Int) {
        updateNetworkState()
        if (type == 0) {
            // The callback fires once with false and is then dropped.
            connectCallback?.invoke(false)
            connectCallback = null

            updateStatus()
        }
    }

    /**
     * StatusUpdater is launched only when the status actually changes, with both old and new
     * values, after the updaters of the earlier changes. An unconfigured manager is set to
     * NOT_CONFIGURED without notification.
     */
    @Synchronized
    fun updateStatus() {
        if (!configured) {
            connectionStatus = ConnectionState.NOT_CONFIGURED
            return
        }
        val status = computeStatus()
        val oldStatus = connectionStatus
        if (status != oldStatus) {
            connectionStatus = status
            scope.launch(statusUpdates, block = StatusUpdater(oldStatus, status, this, null))
        }
    }

    /**
     * Disabled Wi-Fi wins over everything. V1 judges reachability by networkMonitor.wifiConnected,
     * otherwise by any discovered address. CONNECTED also needs the client to be connected.
     */
    fun computeStatus(): ConnectionState {
        if (!wifiManager.isWifiEnabled) {
            return ConnectionState.WIFI_DISABLED
        }
        val logMessage = "useConnectionV1? $useConnectionV1"
        if (useConnectionV1) {
            if (networkMonitor.wifiConnected &&
                AppController.instanceHolder.getInstance().clientViewModel.isConnected()) {
                return ConnectionState.CONNECTED
            }

            return when {
                networkMonitor.wifiConnected && onBackground -> ConnectionState.WIFI_CONNECTED_ON_BACKGROUND
                networkMonitor.wifiConnected -> ConnectionState.WIFI_CONNECTED
                else -> ConnectionState.NOT_REACHABLE
            }
        }
        val statusMessage = "getValreVikStatus: ${telescopeAddresses.isNotEmpty()} && $currentTelescope"
        if (telescopeAddresses.isNotEmpty() && AppController.instanceHolder.getInstance().clientViewModel.isConnected()) {
            return ConnectionState.CONNECTED
        }

        return when {
            telescopeAddresses.isNotEmpty() && onBackground ->
                ConnectionState.WIFI_CONNECTED_ON_BACKGROUND
            telescopeAddresses.isNotEmpty() -> ConnectionState.WIFI_CONNECTED
            else -> ConnectionState.NOT_REACHABLE
        }
    }

    fun getTelescopeClient(): EVServiceClient? {
        // Si lié mais sans client, on tente de relancer le service à la volée
        if (serviceBound && telescopeClient == null) {
            startEvService(this)
        }
        return telescopeClient
    }

    /**
     * Reconnexion au telescope qui a été trouvé via NSD
     *
     * @param name The name of the telescope to bind to.
     * @param ssid Name of the Wi-Fi network.
     * @param password Password of the Wi-Fi network.
     * @param isClient Whether the telescope is reached as "<name>.local" instead of the default address.
     * @param callback Called with false when the Wi-Fi connection is lost.
     */
    @Synchronized
    fun manualRebind(name: String, ssid: String, password: String, isClient: Boolean, callback: ((Boolean) -> Unit)?) {
        connectedSsid = ssid
        wifiPassword = password
        connectCallback = callback
        val logMessage = "isClient: $isClient, name: $name"
        val entryCount = Ref.IntRef()
        val localHost: String = if (isClient) {
            "$name.local"
        } else {
            "192.168.100.1"
        }
        // The insert and the size read share one lock, so the count includes this entry.
        synchronized(telescopeAddresses) {
            telescopeAddresses[name] = localHost
            entryCount.element = telescopeAddresses.size
        }
        scope.launch(block = ManualRebindNotifier(entryCount, name, null))
        currentTelescope  = name
        val boundMessage = "manualRebind: Connected to telescope via NSD: $currentTelescope"
        bindTelescope(name)
    }

    /**
     * Recomputes only while not connected, with Wi-Fi up and the manager not destroyed.
     */
    fun refreshStatus() {
        if (connectionStatus != ConnectionState.CONNECTED &&
            networkMonitor.wifiConnected &&
            !destroyed
        ) {
            updateStatus()
        }
    }

    @Synchronized
    fun updateNetworkState() {
        AppController.instanceHolder.getInstance().networkAvailable = networkMonitor.anyNetworkAvailable()
        // Cellular takes precedence over Wi-Fi, then Ethernet. "unknown" means a network is
        // available but none of those flags is set.
        AppController.instanceHolder.getInstance().networkType =
            if (!networkMonitor.anyNetworkAvailable()) "none"
            else if (networkMonitor.cellularAvailable) "cellular"
            else if (networkMonitor.wifiAvailable) "wifi"
            else if (networkMonitor.ethernetAvailable) "ethernet"
            else "unknown"
    }

    override fun onTypeChanged(type: Int) {
        updateNetworkState()
        when (type) {
            0 -> {
                // On Wi-Fi loss the discovered addresses and selection are cleared together, so
                // lookups fall back to the default address.
                if (!networkMonitor.wifiConnected) {
                    synchronized(telescopeAddresses) {
                        telescopeAddresses.clear()
                        currentTelescope = null
                    }
                }
                updateStatus()
            }
        }
    }

    override fun onNetworkChanged(network: Network?, type: Int) {
        updateNetworkState()
        when (type) {
            // Only types 0 and 2 go on to trigger handling and a rebind.
            0, 2 -> {
            }
            else -> {
                return
            }
        }

        scope.launch(block = NetworkChangeHandler(this, type, null))
        synchronized(nsdLock) {
            // At most one RebindScheduler is pending at a time; close cancels it.
            if (!rebindPending) {
                rebindPending = true
                scope.launch(Dispatchers.Main, block = RebindScheduler(this, null))
            }
        }
    }

    /**
     * Stops EVService and unbinds from it if the service is bound.
     * Then sets telescopeClient to null and serviceBound to false.
     */
    fun unbindAndStopService() {
        try {
            if (serviceBound) {
                // Unbinding happens whether or not stopService reports a running service.
                context.stopService(Intent(context, EVService::class.java))
                context.unbindService(serviceConnection)
            }
        } catch (e: Exception) {
            // Exceptions are only recorded, so callers such as reset and close continue. The
            // fields below are reset in every case.
            AppContext.crashlytics()?.recordException(e)
            val logMessage = "crash from unbindAndStopService : ${e.message}"
        }
        telescopeClient = null
        serviceBound = false
    }
}
