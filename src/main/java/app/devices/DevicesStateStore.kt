package app.devices

import android.bluetooth.BluetoothManager
import android.content.Context
import app.bluetooth.gatt.BluetoothController
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import app.bluetooth.gatt.IdleState
import app.bluetooth.gatt.RunningState
import app.bluetooth.gatt.ScanTrigger
import app.bluetooth.gatt.StartCommand
import app.bluetooth.gatt.StoppedState
import app.bluetooth.gatt.ConnectionState as BleState
import app.notifications.StackedNotificationManager
import app.connection.BluetoothOff
import app.connection.ConnectionFailed
import app.connection.ConnectionState
import app.connection.DeviceInfoState
import app.connection.Unsupported
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.UserContextStore
import app.quarator.catalog.DeviceIndicatorController
import app.storage3.DevicesPersistanceStore
import device.ConnectionState as DeviceStatus
import device.DeviceType
import device.UniDevice
import java.util.UUID
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * The devices the app knows and their links: the scanned list with live status, the devices being
 * connected, the connected ones and the main (active) device, the errors of failed attempts and
 * the Bluetooth state. Screens read the StateFlows; the connection flows (BLE, direct Wi-Fi) and
 * the scan merge in this folder write them. One instance, held by Koin.
 */
@OptIn(ExperimentalUuidApi::class)
class DevicesStateStore(
    val appContext: Context,
    val bluetoothController: BluetoothController,
    internal val notifier: StackedNotificationManager,
) : KoinComponent {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val koin: Koin get() = getKoin()

    // --- State ---

    internal val _devicesWithStatus = MutableStateFlow<List<UniDevice>>(emptyList())
    internal val _connectedDevices = MutableStateFlow<List<UniDevice>>(emptyList())
    internal val _mainDevice = MutableStateFlow<UniDevice?>(null)
    internal val _connectionState = MutableStateFlow<ConnectionState?>(null)
    internal val _bleState = MutableStateFlow<BleState>(IdleState)
    internal val _errorDevices = MutableStateFlow<Map<UniDevice, String>>(emptyMap())

    /** Scanned and known devices with their live status, sorted by name. */
    val devicesWithStatus: MutableStateFlow<List<UniDevice>> get() = _devicesWithStatus
    val devicesWithStatusFlow: StateFlow<List<UniDevice>> get() = _devicesWithStatus
    val devicesFlow: StateFlow<List<UniDevice>> get() = _devicesWithStatus
    val scannedDevices: StateFlow<List<UniDevice>> get() = _devicesWithStatus

    /** Devices with a live link. */
    val connectedDevices: MutableStateFlow<List<UniDevice>> get() = _connectedDevices
    val connectedDevicesFlow: StateFlow<List<UniDevice>> get() = _connectedDevices
    val connectedDevicesState: StateFlow<List<UniDevice>> get() = _connectedDevices

    /** Devices whose connection attempt is running. */
    val connectingDevices = MutableStateFlow<List<UniDevice>>(emptyList())
    val connectingDevicesFlow: StateFlow<List<UniDevice>> get() = connectingDevices

    /** The device that the screens control; the first connected device unless one is chosen. */
    val mainDevice: MutableStateFlow<UniDevice?> get() = _mainDevice
    val mainDeviceFlow: StateFlow<UniDevice?> get() = _mainDevice
    val activeDevice: StateFlow<UniDevice?> get() = _mainDevice
    val mainDeviceId = MutableStateFlow<Any?>(null)

    /** Devices whose last attempt failed, with the reason. */
    val errorDevicesFlow: StateFlow<Map<UniDevice, String>> get() = _errorDevices

    /** Why scanning or the last attempt failed; null when nothing failed. */
    val connectionState: StateFlow<ConnectionState?> get() = _connectionState
    val connectionError: StateFlow<ConnectionState?> get() = _connectionState
    val lastErrorFlow: StateFlow<ConnectionState?> get() = _connectionState

    val bleState: StateFlow<BleState> get() = _bleState

    /** The step of the running attempt, shown by the add-device progress. */
    val connectionStep = MutableStateFlow<DeviceInfoState?>(null)

    /** A device found by a scan or a link that waits for the user to confirm the connection. */
    @JvmField
    val pendingDevice = MutableStateFlow<UniDevice?>(null)
    var pendingWifiPassword: String = ""

    /** Set when a scan must ask for permissions first / when the screen should start a scan. */
    val permissionRequest = MutableStateFlow<Array<String>?>(null)
    val scanRequest = MutableStateFlow<Any?>(null)

    /** Devices connected before, newest first. */
    val deviceHistory: DevicesPersistanceStore by lazy { koin.get<DevicesPersistanceStore>() }

    /** The sky map's device indicator and the user's context (TelescopePointingListener), and the published telescope pointing. */
    val telescopeFinder: DeviceIndicatorController by lazy { koin.get<DeviceIndicatorController>() }
    val envisionFinder: UserContextStore by lazy { koin.get<UserContextStore>() }
    val lastError = MutableStateFlow<UniTelescopePointing?>(null)

    init {
        // The app's Bluetooth link hands on what it scans and its state, as its listeners get them.
        (bluetoothController as? BluetoothStore)?.let { bluetooth ->
            scope.launch { bluetooth.scanResults.collect { onPeripheralsListed(it) } }
            scope.launch { bluetooth.currentState.collect { onBleStateChanged(it) } }
        }
    }

    // --- Used by the flows in this folder ---

    /** Notification ids of the running attempts, by device id. */
    internal val peripheralNotifications = mutableMapOf<Any, UUID>()

    /** BLE ids of the attempts given up; their late failures show no notification. */
    internal val abandonedPeripherals = mutableSetOf<Uuid>()

    /** The Wi-Fi link of [DevicesWifiEntry]'s attempts, made on first use. */
    internal var wifiLink: Lazy<Any>? = null

    // --- Queries ---

    fun findConnectedDevice(id: Any?): UniDevice? =
        _connectedDevices.value.firstOrNull { it.id == id || it.name == id }

    /** The connected device of this model, if any. */
    fun modelOf(type: DeviceType): UniDevice? = _connectedDevices.value.firstOrNull { it.type == type }

    // --- Main device ---

    fun setMainDevice(id: Any?) {
        val device = _connectedDevices.value.firstOrNull { it.id == id } ?: return
        _mainDevice.value = device
        mainDeviceId.value = device.id
    }

    fun switchMainDevice(id: Any?) = setMainDevice(id)

    /** The devices that the selection sheet (HomeSheet 1) offers: the connected ones. */
    val devices: StateFlow<List<UniDevice>> get() = _connectedDevices
    val selectedDevice: StateFlow<UniDevice?> get() = _mainDevice

    /** The user picked [device] in the selection sheet; it becomes the main device if it is connected. */
    fun selectDevice(device: UniDevice) = setMainDevice(device.id)

    fun selectDevice(id: Uuid) = setMainDevice(id)

    // --- Connecting ---

    /** Connects over Bluetooth; the attempt runs in [scope]. */
    fun connectViaBluetooth(device: UniDevice) {
        pendingDevice.value = null
        scope.launch { connectDevice(device) }
    }

    fun clearPendingDevice() {
        pendingDevice.value = null
        pendingWifiPassword = ""
    }

    /**
     * One Bluetooth attempt: the device is connecting until the link reports it, a failure
     * records the error and marks it disconnected.
     */
    suspend fun connectDevice(device: UniDevice) {
        markConnecting(device)
        connectionStep.value = DeviceInfoState.EstablishingLink
        try {
            val uuid = device.bleUuid ?: throw IllegalStateException("${device.name} has no Bluetooth id")
            bluetoothController.connect(uuid.toLongs { msb, lsb -> UUID(msb, lsb) })
        } catch (e: Exception) {
            connectionStep.value = null
            markDisconnected(device)
            val reason = e.message ?: "Connection failed"
            _errorDevices.value = _errorDevices.value + (device to reason)
            _connectionState.value = ConnectionFailed(reason)
            AppLogger.warning("[DevicesStateStore] connect ${device.name} failed: $reason", LogCategory.General)
        }
    }

    /** Drops any error of the device and connects again. */
    suspend fun reconnectDevice(device: UniDevice) {
        _errorDevices.value = _errorDevices.value - device
        connectDevice(device)
    }

    /** Gives up a running attempt (the device stopped answering); it counts as failed. */
    fun abandonConnection(bleUuid: Uuid, reason: String) {
        val device = connectingDevices.value.firstOrNull { it.bleUuid == bleUuid } ?: return
        abandonedPeripherals += bleUuid
        connectionStep.value = null
        markDisconnected(device)
        _errorDevices.value = _errorDevices.value + (device to reason)
        AppLogger.info("[DevicesStateStore] ${device.name} abandoned: $reason", LogCategory.General)
    }

    /**
     * The Bluetooth link of a connecting device is up: it becomes a connected device, with the
     * battery level that its peripheral read while it connected. The step of
     * the attempt stays until the next scan, so the add-device screen is still connecting when the
     * device joins the connected list and shows it as added.
     */
    fun onPeripheralConnected(peripheral: DeviceState) {
        val device = connectingDevices.value.firstOrNull { it.bleUuid == toBleUuid(peripheral.deviceUuid) } ?: return
        markConnected(device)
        peripheral.batteryLevel?.let { level -> updateConnectedDevice(device.id) { it.copy(batteryLevel = level) } }
    }

    /** Disconnects every BLE link. */
    suspend fun disconnectBle() {
        bluetoothController.connectedPeripherals().forEach { markDisconnected(it.deviceUuid) }
    }

    private fun markDisconnected(uuid: UUID) {
        _connectedDevices.value.firstOrNull { it.bleUuid == toBleUuid(uuid) }?.let { markDisconnected(it) }
    }

    /**
     * Checks Bluetooth before a scan: records [Unsupported] on a phone without it and
     * [BluetoothOff] while the adapter is off; null when a scan can run.
     */
    fun checkBleAvailability(): ConnectionState? {
        val adapter = (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        val error = when {
            adapter == null -> Unsupported
            !adapter.isEnabled -> BluetoothOff
            else -> null
        }
        _connectionState.value = error
        return error
    }

    /**
     * Starts a scan: once Bluetooth is ready, starts the Bluetooth client if it is not running and
     * has it scan (a scan that runs goes on); returns why it can't run, or null.
     */
    suspend fun startScan(): ConnectionState? {
        connectionStep.value = null
        checkBleAvailability()?.let { return it }
        val bluetooth = bluetoothController as? BluetoothStore ?: return null
        return try {
            if (bluetooth.currentState.value == IdleState || bluetooth.currentState.value == StoppedState) bluetooth.executeCommand(StartCommand)
            if (bluetooth.currentState.value == RunningState) bluetooth.executeCommand(ScanTrigger)
            null
        } catch (e: Exception) {
            ConnectionFailed(e.message ?: "Scan failed").also { _connectionState.value = it }
        }
    }

    internal fun markConnecting(device: UniDevice) {
        connectingDevices.update { list -> list.filter { it.id != device.id } + device }
        updateStatus(device, DeviceStatus.CONNECTING)
    }

    /** The link is up: the device leaves the connecting list, joins the connected one and becomes main if none is. */
    fun markConnected(device: UniDevice) {
        connectingDevices.update { list -> list.filter { it.id != device.id } }
        _errorDevices.value = _errorDevices.value - device
        val connected = device.copy(status = DeviceStatus.CONNECTED)
        _connectedDevices.update { list -> list.filter { it.id != device.id } + connected }
        if (_mainDevice.value == null || _mainDevice.value?.id == device.id) {
            _mainDevice.value = connected
            mainDeviceId.value = connected.id
        }
        updateStatus(device, DeviceStatus.CONNECTED)
        deviceHistory.saveDevice(connected)
        logDeviceCounts()
    }

    internal fun markDisconnected(device: UniDevice) {
        connectingDevices.update { list -> list.filter { it.id != device.id } }
        _connectedDevices.update { list -> list.filter { it.id != device.id } }
        if (_mainDevice.value?.id == device.id) {
            val next = _connectedDevices.value.firstOrNull()
            _mainDevice.value = next
            mainDeviceId.value = next?.id
        }
        updateStatus(device, DeviceStatus.DISCONNECTED)
        logDeviceCounts()
    }

    fun disconnectDevice(device: UniDevice) = markDisconnected(device)

    /**
     * A telescope linked over Wi-Fi reported its state: it becomes (or stays) a connected device
     * named after its network, keyed by its product id; the connecting entry of that product id
     * (ConnectingDeviceTask) is the one that becomes connected.
     */
    fun onObsaLinConnected(ssid: String, deviceType: String, productId: String, enabled: Boolean, ready: Boolean) {
        val type = DeviceType.values().firstOrNull { it.name.equals(deviceType, ignoreCase = true) } ?: DeviceType.TELESCOPE
        val known = _connectedDevices.value.firstOrNull { it.firmwareBuild == productId || it.name == ssid }
            ?: connectingDevices.value.firstOrNull { it.firmwareBuild == productId }
        val device = (known ?: UniDevice(name = ssid, type = type)).copy(firmwareBuild = productId)
        device.isReady = ready
        device.isActive = enabled
        markConnected(device)
    }

    private fun updateStatus(device: UniDevice, status: DeviceStatus) {
        _devicesWithStatus.value = _devicesWithStatus.value.map { if (it.id == device.id) it.copy(status = status) else it }
    }

    // --- Updates of known devices ---

    /** Applies [update] to the connected device with this id, name or firmware build (and to the main device). */
    fun updateConnectedDevice(key: Any?, update: (UniDevice) -> Any?) {
        _connectedDevices.value = _connectedDevices.value.map { device ->
            if (device.id == key || device.name == key || device.firmwareBuild == key) {
                (update(device) as? UniDevice ?: device).also { updated ->
                    if (_mainDevice.value?.id == updated.id) _mainDevice.value = updated
                }
            } else device
        }
    }

    fun updateDeviceByName(name: String, update: (UniDevice) -> Any?) = updateConnectedDevice(name, update)

    fun updateDevice(device: UniDevice) = replaceConnectedDevice(device)

    fun updateDevice(key: String, update: (UniDevice) -> UniDevice) = updateConnectedDevice(key, update)

    /** Puts [device] in place of the connected device with its id, or adds it. */
    fun replaceConnectedDevice(device: UniDevice) {
        val others = _connectedDevices.value.filter { it.id != device.id }
        _connectedDevices.value = if (others.size == _connectedDevices.value.size) others + device
        else _connectedDevices.value.map { if (it.id == device.id) device else it }
        if (_mainDevice.value == null || _mainDevice.value?.id == device.id) {
            _mainDevice.value = device
            mainDeviceId.value = device.id
        }
    }

    /**
     * Applies [deviceUpdater] to the device of this name in the connected list (or in the scanned
     * list when [isConnected] is false); a device not there yet is created with [type].
     */
    fun upsertDevice(deviceName: String, type: DeviceType, isConnected: Boolean, deviceUpdater: (UniDevice) -> Any?) {
        val target = if (isConnected) _connectedDevices else _devicesWithStatus
        val existing = target.value.firstOrNull { it.name == deviceName }
        val updated = deviceUpdater(existing ?: UniDevice(name = deviceName, type = type)) as UniDevice
        target.value = if (existing == null) target.value + updated
        else target.value.map { if (it.name == deviceName) updated else it }
        if (isConnected && _mainDevice.value?.name == deviceName) _mainDevice.value = updated
    }

    /** Forgets a device: it leaves the scanned and connected lists. */
    fun removeFromHistory(id: Any?) {
        _devicesWithStatus.value = _devicesWithStatus.value.filter { it.id != id }
    }

    fun forget(device: UniDevice) {
        markDisconnected(device)
        removeFromHistory(device.id)
        // A telescope's link is its Wi-Fi session, which forgetting it closes.
        if (device.type == DeviceType.TELESCOPE) scope.launch { wifiConnector.value.disconnect() }
    }

    // --- Helpers of the flows in this folder ---

    internal fun toBleUuid(uuid: UUID): Uuid = Uuid.fromLongs(uuid.mostSignificantBits, uuid.leastSignificantBits)

    /** An Envision advert that carries only the generic product name instead of its own. */
    internal fun isNamelessEnvision(name: String): Boolean = name.equals("Envision", ignoreCase = true)

    internal fun logDeviceCounts() {
        AppLogger.debug(
            "[DevicesStateStore] ${_devicesWithStatus.value.size} known, ${connectingDevices.value.size} connecting, ${_connectedDevices.value.size} connected, main=${_mainDevice.value?.name}",
            LogCategory.General,
        )
    }
}
