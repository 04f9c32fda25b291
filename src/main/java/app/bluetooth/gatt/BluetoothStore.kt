/*
 * Keeps Bluetooth state in coroutine flows and carries out device actions through the client,
 * which it joins as a listener when it is built. Client callbacks drive the state: each state
 * update replaces the current state and is appended to the history, each peripheral list replaces
 * the replayed scan list, and connect or disconnect events start handler objects on the store's
 * own scope. Reads take bytes from the client's per-characteristic notification buffers under its
 * buffer lock, or leave a wait request with a timeout in the client's pending reads. Writes go
 * either through the command handler or straight to the client.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import app.AppInfo
import app.bluetooth.events.BluetoothEventListener
import app.filelog.AppLogger
import gatt.GattConnectionState
import app.filelog.LogCategory
import app.bluetooth.operation.BluetoothOperation as AppContext
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.BluetoothClientError
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.ClientCommandHandler
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.PendingTimeout
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.util.UUID

/**
 * Holds Bluetooth/BLE state and performs device actions via the underlying [client].
 * Command handling lives in [ClientCommandHandler].
 */
class BluetoothStore(private val client: UniBluetoothClient, private val context: Context) : BluetoothEventListener, BluetoothController {

    /**
     * The SupervisorJob keeps a failing connect or disconnect handler from cancelling the scope
     * for the handlers launched later.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private val bridge = ClientCommandHandler(client)

    // --- State ---
    private val _scanResults = MutableSharedFlow<List<DeviceState>>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * With replay 1 and DROP_OLDEST, only the newest list is kept and tryEmit never fails.
     * connectedPeripherals and getDeviceStates read that list from replayCache.
     */
    val scanResults: SharedFlow<List<DeviceState>> = _scanResults.asSharedFlow()

    private val _deviceState = MutableStateFlow<BluetoothState>(InitialBluetoothState)
    val currentState: StateFlow<BluetoothState> = _deviceState.asStateFlow()

    // Whether all required BLE permissions are currently granted.
    private val _authorized = MutableStateFlow(false)
    val authorized: StateFlow<Boolean> = _authorized.asStateFlow()

    // History of Bluetooth states.
    private val _bluetoothStates = MutableStateFlow<List<BluetoothState>>(emptyList())
    /**
     * One entry is appended for each state update, in order of arrival.
     */
    private val bluetoothStates: StateFlow<List<BluetoothState>> = _bluetoothStates.asStateFlow()

    private val _info = MutableStateFlow(BluetoothInfo())
    val info: StateFlow<BluetoothInfo> = _info.asStateFlow()

    private val currentlyNamedDevice = MutableStateFlow("")
    val namingStatus: StateFlow<String> = currentlyNamedDevice.asStateFlow()

    /**
     * The empty list is seeded before the listener is added, so replayCache already holds a list
     * before any callback arrives. Authorization is checked once here and again only when
     * refreshAuthorization is called.
     */
    init {
        _scanResults.tryEmit(emptyList())
        client.addListener(this)
        refreshAuthorization()
    }

    override fun onBluetoothStateUpdate(newState: BluetoothState) {
        _deviceState.value = newState
        // Adding to the list builds a new list, so the StateFlow sees a value that differs from
        // the old one and emits it.
        _bluetoothStates.value = _bluetoothStates.value + newState
        AppLogger.debug("[BluetoothStore] onBluetoothStateUpdate: ${newState.describe()}", LogCategory.Bluetooth)
    }

    override fun onPeripheralsChanged(devices: List<DeviceState>) {
        _scanResults.tryEmit(devices)
    }

    override fun onPeripheralDisconnected(device: DeviceState) {
        AppLogger.info("[BluetoothStore] onPeripheralDisconnected: ${device.deviceName ?: "unknown"}", LogCategory.Bluetooth)
        // The handler runs on the store's scope, so this callback returns without waiting for it.
        scope.launch { PeripheralDisconnectedHandler(this@BluetoothStore, device).run() }
    }

    override fun onCharacteristicUpdate(characteristicId: UUID, data: String) {
    }

    override fun onPeripheralConnected(device: DeviceState) {
        AppLogger.info("[BluetoothStore] onPeripheralConnected: ${device.deviceName ?: "unknown"}", LogCategory.Bluetooth)
        scope.launch { PeripheralConnectedHandler(this@BluetoothStore, device).run() }
    }

    @Throws(BluetoothClientError.PeripheralNotFound::class)
    override suspend fun connect(deviceId: UUID) {
        client.connectPeripheral(deviceId)
    }

    override fun connectedPeripherals(): List<DeviceState> {
        // Example: if the latest list holds three devices and one of them is CONNECTED, the result
        // holds that one device.
        return _scanResults.replayCache.firstOrNull()?.filter { it.connectionState == GattConnectionState.CONNECTED } ?: emptyList()
    }

    override fun getDeviceStates(): List<DeviceState> = _scanResults.replayCache.firstOrNull() ?: emptyList()

    suspend fun sendBytes(data: ByteArray, toDevice: DeviceState, type: BluetoothWriteType = BluetoothWriteType.WRITE) {
        val boot = toDevice.writeCharacteristic
        // When the device has no write characteristic, the call logs a warning and returns without
        // sending anything or throwing.
        if (boot == null) {
            AppLogger.warn(
                "[BluetoothStore] send: characteristic $type not found on ${toDevice.deviceName}. " +
                "characWrite=${boot != null}, characRead=${toDevice.readCharacteristic != null}, connectionState=${toDevice.connectionState}",
                LogCategory.Bluetooth
            )
            return
        }
        // The write type defaults to WRITE and is passed on as its gattType.
        executeCommand(Send(toDevice, data, boot, type.gattType))
    }

    /** [sendBytes] under the name the binocular session writes its frames with. */
    suspend fun write(device: DeviceState, data: ByteArray) = sendBytes(data, device)

    /**
     * Under the buffer lock, a null expectedCount takes the whole buffer and leaves it empty.
     * Example: with 10 bytes buffered and expectedCount 4, the call returns the first 4 bytes and
     * keeps the other 6. With 3 bytes buffered or an empty buffer, it registers the wait request
     * instead. Because the check and the registration share one lock, incoming notifications see a
     * consistent state.
     */
    suspend fun readValue(characteristicId: UUID, expectedCount: Int?, timeoutMs: Long): ByteArray =
        suspendCancellableCoroutine { continuation ->
            val pendingRead = NotificationWaitRequest(continuation, expectedCount)
            val data: ByteArray?
            synchronized(client.bufferLock) {
                val buffered = client.notificationBuffers[characteristicId]
                data = if (buffered != null && buffered.isNotEmpty()) {
                    if (expectedCount == null) {
                        client.notificationBuffers[characteristicId] = ByteArray(0)
                        buffered
                    } else if (buffered.size >= expectedCount) {
                        // Keep the remainder buffered and hand out only the requested bytes
                        client.notificationBuffers[characteristicId] = buffered.copyOfRange(expectedCount, buffered.size)
                        buffered.copyOfRange(0, expectedCount)
                    } else {
                        // This replaces any wait request already registered for the same
                        // characteristic.
                        client.pendingReads[characteristicId] = pendingRead
                        null
                    }
                } else {
                    client.pendingReads[characteristicId] = pendingRead
                    null
                }
            }
            // The continuation is resumed outside the lock.
            if (data != null) {
                continuation.resume(data)
            } else {
                // A timeout job is started only when the call has to wait, and it receives the
                // same wait request.
                val timeoutJob = client.scope.launch { PendingTimeout(timeoutMs, client, characteristicId, pendingRead).run() }
                // On cancellation this stops the timeout job and removes the pending entry only if
                // it is still this request.
                continuation.invokeOnCancellation(PendingReadCleanup(timeoutJob, client, characteristicId, pendingRead))
            }
        }

    @Throws(
        BluetoothClientError.BluetoothNotReady::class,
        BluetoothClientError.InvalidCharacteristic::class,
        BluetoothClientError.PeripheralNotFound::class
    )
    override suspend fun writeValue(characteristicId: UUID, data: ByteArray) {
        // This goes straight to the client, without the command handler or the logging in
        // executeCommand.
        client.writeBootCharacteristic(characteristicId, data)
    }

    /**
     * The argument is used as a key into the same notification buffers that readValue reads by
     * characteristic id. Any bytes buffered under it are discarded.
     */
    fun clearReadBuffer(peripheralID: UUID) {
        synchronized(client.bufferLock) {
            client.notificationBuffers[peripheralID] = ByteArray(0)
        }
    }

    suspend fun executeCommand(request: AppContext) {
        // Start and finish are logged. A failure is logged and then rethrown unchanged to the
        // caller.
        try {
            AppLogger.debug("[BluetoothStore] Launching command: ${request.describe()}", LogCategory.Bluetooth)
            bridge.handleCommand(request)
            AppLogger.debug("[BluetoothStore] Command performed: ${request.describe()}", LogCategory.Bluetooth)
        } catch (e: Exception) {
            AppLogger.error("[BluetoothStore] Command failed: ${request.describe()} with error: ${e.message}", LogCategory.Bluetooth)
            throw e
        }
    }

    // --- Permission tracking ---

    /**
     * Re-evaluate the current BLE permissions and update [authorized].
     */
    fun refreshAuthorization() {
        val granted = AppInfo.hasPermissions(context)
        _authorized.value = granted
        AppLogger.debug("[BluetoothStore] refreshAuthorization: authorized=$granted", LogCategory.Bluetooth)
    }

    fun stopTargetedScan() {
        // Nothing happens unless a targeted scan callback is set.
        if (client.targetScanCallback == null) return
        AppLogger.info("[UniBluetoothClient] Targeted scan stopped", LogCategory.Bluetooth)
        client.stopTargetedScan()
    }
}
