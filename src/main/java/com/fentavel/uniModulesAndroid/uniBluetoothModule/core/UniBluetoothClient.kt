/*
 * Tracks Bluetooth LE peripherals that match a list of device profiles and manages their GATT
 * connections on behalf of registered listeners. Scan results create or refresh DeviceState
 * entries keyed by a UUID derived from the MAC address, while connect and disconnect calls suspend
 * on continuations that the connection-state handler resumes. After a connection, service
 * discovery queues reads and notification or indication subscriptions per peripheral, and the
 * queue runs them strictly one at a time, advancing as each completes. Incoming reads and
 * notifications are decoded by device family into battery level, status text, Wi-Fi settings, raw
 * values or reassembled stream chunks, and additions and removals in the peripheral map are pushed
 * to listeners as snapshots.
 */
package com.fentavel.uniModulesAndroid.uniBluetoothModule.core

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.os.ParcelUuid
import androidx.annotation.RequiresPermission
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.bluetooth.gatt.ConnectionState
import app.bluetooth.gatt.DeviceState
import app.bluetooth.gatt.ClientGattCallback
import app.bluetooth.gatt.GattBroadcastReceiver
import gatt.GattConnectionState
import app.bluetooth.gatt.GattRequest
import gatt.GattUuids
import app.bluetooth.gatt.KnownPeripheral
import app.bluetooth.gatt.IdleState
import app.bluetooth.gatt.NotificationWaitRequest
import app.bluetooth.gatt.PeripheralStore
import app.bluetooth.gatt.ReadRequest
import app.bluetooth.gatt.BluetoothRetryPolicy as RetryPolicy
import app.bluetooth.gatt.ScanCallbackAdapter
import app.bluetooth.gatt.WriteDescriptorRequest
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import listener.BluetoothListener
import logging.logDebug
import logging.logErrorMessage
import logging.logInfo
import logging.logWarning
import profile.DeviceFamily
import profile.DeviceProfile
import profile.WifiMode
import waiter.WriteWaiter
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds all shared state for one client, with the maps below guarded by different locks: mutex for
 * peripherals and announcedPeripherals in the suspend paths, the instance monitor for
 * operationQueues, and separate monitors for discoveringServices, batteryWaiters, writeWaiters and
 * the notification buffers.
 */
class UniBluetoothClient(
    val context: Context,
    private val deviceProfiles: List<DeviceProfile>
) {

    /**
     * Built from the application context; written to after service discovery and read back in
     * registerKnownPeripheral.
     */
    private val bondedDeviceSource = PeripheralStore(context.applicationContext)

    /**
     * Discovery, scan handling, polling and saving run here; with a SupervisorJob one failing
     * child does not cancel the others, and with no dispatcher given they run on
     * Dispatchers.Default.
     */
    val scope = CoroutineScope(SupervisorJob())
    /**
     * Mutex is not reentrant, so code already inside withLock must not call a method that locks it
     * again.
     */
    private val mutex = Mutex()
    /**
     * Null when the context offers no BluetoothManager; targeted scans then skip and
     * registerKnownPeripheral returns false.
     */
    val adapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    // Callback of the currently running targeted scan, if any.
    var targetScanCallback: ScanCallbackAdapter? = null

    // MAC address the targeted scan is filtering on.
    var targetAddress: String? = null

    /**
     * Keyed by UUID.nameUUIDFromBytes of the MAC address string, so the same MAC always maps to
     * the same id across scans and reconnects.
     */
    val peripherals = mutableMapOf<UUID, DeviceState>()
    val listeners = mutableListOf<BluetoothListener>()
    var state: ConnectionState = IdleState
    /**
     * Every state passed to updateState is appended here in order.
     */
    private val stateHistory = mutableListOf<ConnectionState>()
    /**
     * Peripherals that have already been sent onPeripheralConnected; an entry is dropped on
     * removal so the next connection announces the peripheral again.
     */
    private val announcedPeripherals = mutableMapOf<UUID, Boolean>()
    val pendingRequests = mutableMapOf<UUID, Any>()
    /**
     * Write-with-response waiters keyed by characteristicKey; each entry holds the continuations
     * of callers waiting on that characteristic.
     */
    val writeWaiters = mutableMapOf<String, WriteWaiter>()
    /**
     * Callers of readBatteryLevel per peripheral; all of them are resumed together by the next
     * successful battery read.
     */
    private val batteryWaiters = mutableMapOf<UUID, MutableList<CancellableContinuation<Int>>>()
    /**
     * One slot shared by all peripherals: set by each connect attempt, resumed on STATE_CONNECTED
     * or failed by a disconnect that arrives while CONNECTING.
     */
    private var connectContinuation: CancellableContinuation<Unit>? = null
    /**
     * Set by disconnectPeripheral and resumed from removePeripheral or from the unknown-device
     * branch of the disconnect handler.
     */
    private var disconnectContinuation: CancellableContinuation<Unit>? = null

    // Queued GATT operations per peripheral, executed one at a time
    private val operationQueues = mutableMapOf<UUID, ArrayDeque<GattRequest>>()
    /**
     * Peripherals with a discoverServices call in flight, so repeated triggers do not start a
     * second discovery.
     */
    private val discoveringServices = mutableSetOf<UUID>() // Track devices currently running service discovery
    /**
     * Used as the interval of the polling loop in startPolling.
     */
    private val retryDelayMs = 2000L

    var callbackHandler: BroadcastReceiver? = null
    var scanCallbackHandler: GattBroadcastReceiver? = null
    var scanCallback: ScanCallbackAdapter? = null
    /**
     * When non-null, handleScanResult ignores every peripheral whose derived id is not in the set;
     * null admits all.
     */
    var allowedUuids: Set<UUID>? = null
    /**
     * Cancelled and replaced on every startPolling call.
     */
    var pollingJob: Job? = null
    var timerJob: Job? = null

    // Per-peripheral notification buffers for reassembling streamed data
    val notificationBuffers = mutableMapOf<UUID, ByteArray>()
    /**
     * At most one reader per peripheral waiting for stream data; an expectedLength of null means
     * it takes whatever has arrived.
     */
    val pendingReads = mutableMapOf<UUID, NotificationWaitRequest>()
    /**
     * One monitor for notificationBuffers and pendingReads together, so appending bytes and
     * handing off a chunk happen as a single step.
     */
    val bufferLock = Object()

    val adapterCallback = GattBroadcastReceiver(this, 0)
    /**
     * Passed to connectGatt for every connection attempt.
     */
    private val gattCallback = ClientGattCallback(this)

    /**
     * MAC address plus characteristic UUID, so the same characteristic on two peripherals gets
     * separate waiters.
     */
    private fun characteristicKey(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic): String =
        "${gatt.device.address}/${characteristic.uuid}"

    // Drop peripherals that are neither connected nor connecting and were not seen for too long.
    suspend fun removeInactivePeripherals() {
        val now = System.currentTimeMillis()
        // The longest staleTimeoutMs among all profiles applies to every peripheral; with no
        // profiles the limit is 30000 ms.
        val maxAgeMs = deviceProfiles.maxOfOrNull { it.staleTimeoutMs } ?: 30_000L
        val removed = ArrayList<UUID>()
        mutex.withLock {
            for ((id, device) in peripherals) {
                val connectionState = device.connectionState
                // Connected and connecting peripherals are never removed, however old their
                // lastSeen is.
                if (connectionState != GattConnectionState.CONNECTED && connectionState != GattConnectionState.CONNECTING) {
                    val age = now - device.lastSeen
                    // Strictly greater: with a 30000 ms limit, a peripheral last seen 30000 ms ago
                    // stays and one seen 30001 ms ago is removed.
                    if (age > maxAgeMs) {
                        removed.add(id)
                        logDebug(
                            "[UniBluetoothClient] Removing inactive peripheral: ${device.deviceName ?: "unknown"} (not seen for ${age / 1000}s)",
                            LogCategory.Bluetooth
                        )
                    }
                }
            }
            // Ids are collected first and removed after the loop, because removing from the map
            // while iterating over it would throw ConcurrentModificationException.
            removed.forEach { peripherals.remove(it) }
        }
        // Listeners are notified outside the lock and only when at least one peripheral was
        // removed.
        if (removed.isNotEmpty()) {
            notifyPeripheralsChanged()
        }
    }

    // Close every open GATT connection after the adapter was switched off.
    suspend fun handleAdapterOff() {
        // Any peripheral still holding a gatt counts, even if it is not marked CONNECTED; the list
        // is copied under the lock because removePeripheral changes the map later.
        val affected = mutex.withLock {
            peripherals.values.filter { it.connectionState == GattConnectionState.CONNECTED || it.gatt != null }
        }
        for (device in affected) {
            AppLogger.logInfo(
                "[UniBluetoothClient] Adapter off \u2014 closing GATT + notifying disconnect for ${device.deviceName ?: device.deviceUuid}",
                LogCategory.Bluetooth
            )
            // Queue and discovery mark are dropped before the gatt is closed, so a later
            // connection starts with an empty queue and can discover again; synchronized(this) is
            // the same monitor the @Synchronized queue methods use.
            synchronized(this) { operationQueues.remove(device.deviceUuid) }
            synchronized(discoveringServices) { discoveringServices.remove(device.deviceUuid) }
            device.gatt?.close()
            device.gatt = null
            device.connectionState = GattConnectionState.DISCONNECTED
            // Sends onPeripheralDisconnected, forgets the peripheral and resumes any pending
            // disconnect.
            mutex.withLock { removePeripheral(device) }
        }
    }

    /**
     * Stream notifications are first fed to the reassembly buffer; after that every value is
     * routed by characteristic and then by device family.
     */
    suspend fun handleCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        // Same MAC-derived id as the one used as key in peripherals.
        val peripheralId = UUID.nameUUIDFromBytes(gatt.device.address.toByteArray(Charsets.UTF_8))
        val characteristicId = characteristic.uuid
        val streamProfile = findServiceProfile(peripheralId)
        if (streamProfile != null) {
            val streamId = streamProfile.streamCharacteristicId
            if (streamId != null && characteristicId == streamId) {
                // Append to the buffer and hand a complete chunk to a waiting reader, if any
                val completed: Pair<CancellableContinuation<ByteArray>, ByteArray>?
                synchronized(bufferLock) {
                    // Appends the new bytes to what is already buffered; while no reader is
                    // waiting, the bytes simply accumulate here.
                    val buffer = (notificationBuffers[peripheralId] ?: ByteArray(0)) + value
                    notificationBuffers[peripheralId] = buffer
                    val request = pendingReads[peripheralId]
                    completed = if (request != null) {
                        val expectedLength = request.expectedLength
                        // Without an expected length the whole buffer goes to the reader and the
                        // buffer is emptied.
                        if (expectedLength == null) {
                            pendingReads.remove(peripheralId)
                            notificationBuffers[peripheralId] = ByteArray(0)
                            Pair(request.continuation, buffer)
                        } else if (buffer.size >= expectedLength) {
                            pendingReads.remove(peripheralId)
                            // Example: expectedLength 20, 12 bytes already buffered and 10
                            // arriving gives 22; the first 20 go to the reader and the remaining 2
                            // stay buffered for the next request.
                            val chunk = buffer.copyOfRange(0, expectedLength)
                            notificationBuffers[peripheralId] = buffer.copyOfRange(expectedLength, buffer.size)
                            Pair(request.continuation, chunk)
                        } else {
                            // Too few bytes so far: the reader keeps waiting and the buffer keeps
                            // growing.
                            null
                        }
                    } else {
                        null
                    }
                }
                if (completed != null) {
                    // Resumed only after the synchronized block has released bufferLock.
                    completed.first.resume(completed.second)
                }
            }
        }

        // Values from peripherals that are unknown or have no profile stop here, after the stream
        // buffer above has already taken them.
        val device = mutex.withLock { peripherals[peripheralId] } ?: return
        val profile = findServiceProfile(peripheralId) ?: return

        // Pointing and status values reach listeners as raw bytes and are not decoded further.
        if (characteristic.uuid == profile.pointingCharacteristicId || characteristic.uuid == profile.statusCharacteristicId) {
            listeners.forEach { it.onCharacteristicValue(peripheralId, characteristic.uuid, value) }
            return
        }

        val streamId = profile.streamCharacteristicId
        // Stream data also reaches listeners as each raw notification, in addition to the
        // reassembled chunks handed to waiting readers.
        if (streamId != null && characteristic.uuid == streamId) {
            listeners.forEach { it.onDataReceived(peripheralId, value) }
        }

        if (characteristic.uuid == profile.batteryId && value.isNotEmpty()) {
            // Reads the first byte unsigned, so a byte of -1 becomes 255 rather than -1; the level
            // is kept in device.rssi.
            val level = value[0].toInt() and 0xff
            // Listeners hear only about changes, so a repeated level of 80 triggers no update.
            if (device.rssi != level) {
                device.rssi = level
                AppLogger.logInfo(
                    "[UniBluetoothClient] Battery level updated: $level% for ${device.deviceName}",
                    LogCategory.Bluetooth
                )
                notifyPeripheralsChanged()
            }
            // A battery value never reaches the family decoding below.
            return
        }

        val family = profile.family
        // Envision values from other characteristics are taken as UTF-8 status text and announced
        // only when the text changes; telescope values go to the Wi-Fi parser.
        if (family == DeviceFamily.ENVISION) {
            val text = String(value, Charsets.UTF_8)
            if (device.statusText != text) {
                device.statusText = text
                listeners.forEach { it.onStringValue(peripheralId, text) }
            }
        } else if (family == DeviceFamily.TELESCOPE) {
            parseTelescopeCharacteristic(device, profile, characteristic.uuid, value)
        }
    }

    /**
     * Failed reads are dropped without resuming anyone, so battery waiters then run into their own
     * timeout.
     */
    suspend fun handleCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
        if (status != BluetoothGatt.GATT_SUCCESS) return

        val peripheralId = UUID.nameUUIDFromBytes(gatt.device.address.toByteArray(Charsets.UTF_8))
        val device = mutex.withLock { peripherals[peripheralId] } ?: return
        val profile = findServiceProfile(peripheralId) ?: return

        if (characteristic.uuid == profile.batteryId && value.isNotEmpty()) {
            val level = value[0].toInt() and 0xff
            if (device.rssi != level) {
                device.rssi = level
                AppLogger.logInfo(
                    "[UniBluetoothClient] Battery level: $level% for ${device.deviceName}",
                    LogCategory.Bluetooth
                )
                notifyPeripheralsChanged()
            }
            // All waiters for this peripheral are taken out in one step under the monitor, then
            // resumed outside it with the same level; cancelled ones are skipped. An empty battery
            // value fails the test above, falls into the family decoding below and leaves the
            // waiters pending.
            synchronized(batteryWaiters) { batteryWaiters.remove(peripheralId) }?.forEach { continuation ->
                if (continuation.isActive) {
                    continuation.resume(level)
                }
            }
        } else if (characteristic.uuid != profile.pointingCharacteristicId && characteristic.uuid != profile.statusCharacteristicId) {
            // Characteristics other than pointing and status are decoded by family, just as for
            // notifications.
            val family = profile.family
            if (family == DeviceFamily.ENVISION) {
                val text = String(value, Charsets.UTF_8)
                if (device.statusText != text) {
                    device.statusText = text
                    listeners.forEach { it.onStringValue(peripheralId, text) }
                }
            } else if (family == DeviceFamily.TELESCOPE) {
                parseTelescopeCharacteristic(device, profile, characteristic.uuid, value)
            }
        } else {
            // Only pointing or status reads reach this branch, so any uuid that is not the status
            // id is labelled POINTING.
            val label = if (characteristic.uuid == profile.statusCharacteristicId) "STATUS" else "POINTING"
            AppLogger.logInfo(
                "[UniBluetoothClient] $label read for ${device.deviceName}: ${value.size} bytes",
                LogCategory.Bluetooth
            )
            // Empty reads are logged but not forwarded.
            if (value.isNotEmpty()) {
                listeners.forEach { it.onCharacteristicValue(peripheralId, characteristic.uuid, value) }
            }
        }
    }

    /**
     * Only connected and disconnected events are acted on; any other newState returns without
     * effect.
     */
    suspend fun handleConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        val address = gatt.device.address
        val peripheralId = UUID.nameUUIDFromBytes(address.toByteArray(Charsets.UTF_8))

        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            AppLogger.logInfo(
                "[UniBluetoothClient] STATE_DISCONNECTED: ${gatt.device.name ?: address} (status=$status)",
                LogCategory.Bluetooth
            )
            // Pending queue entries and the discovery mark are dropped so that a reconnect starts
            // clean.
            synchronized(this) { operationQueues.remove(peripheralId) }
            synchronized(discoveringServices) { discoveringServices.remove(peripheralId) }
            val device = mutex.withLock { peripherals[peripheralId] }
            if (device != null) {
                // A disconnect while still CONNECTING counts as a failed connect attempt: the
                // shared connect continuation is taken and cleared before anything else.
                val failedConnect = if (device.connectionState == GattConnectionState.CONNECTING) connectContinuation else null
                if (failedConnect != null) connectContinuation = null
                device.connectionState = GattConnectionState.DISCONNECTED
                // For a tracked peripheral the gatt is always closed and the peripheral removed,
                // which also resumes a pending disconnectPeripheral call.
                gatt.close()
                device.gatt = null
                mutex.withLock { removePeripheral(device) }
                // Resumed only after removal, so the waiting connectPeripheral attempt receives
                // PeripheralNotFound from its suspend point.
                failedConnect?.resumeWithException(BluetoothClientError.PeripheralNotFound(peripheralId))
            } else {
                // Unknown device: the gatt is still closed, and the pending disconnect is resumed
                // here because removePeripheral does not run on this path.
                gatt.close()
                disconnectContinuation?.resume(Unit)
                disconnectContinuation = null
            }
            return
        }

        if (newState != BluetoothProfile.STATE_CONNECTED) return

        val device = mutex.withLock { peripherals[peripheralId] }
        if (device != null) {
            // The stored gatt is what readBatteryLevel, writeCharacteristic and
            // disconnectPeripheral depend on.
            device.connectionState = GattConnectionState.CONNECTED
            device.gatt = gatt
            // A name from the stack only fills a missing or blank name; an existing name is kept.
            if (device.deviceName.isNullOrBlank()) {
                val name = gatt.device.name
                if (name != null && name.isNotBlank()) {
                    device.deviceName = gatt.device.name
                }
            }
        }
        notifyPeripheralsChanged()
        // Resumes whichever connectPeripheral call currently holds the single slot.
        connectContinuation?.resume(Unit)
        connectContinuation = null

        AppLogger.logInfo(
            "[UniBluetoothClient] STATE_CONNECTED: ${gatt.device.name ?: address}",
            LogCategory.Bluetooth
        )
        // Cleared so that startServiceDiscovery below is not blocked by a mark left from an
        // earlier connection.
        synchronized(discoveringServices) { discoveringServices.remove(peripheralId) }
        logDebug(
            "[UniBluetoothClient] Requesting MTU 512 (Android default is 23, iOS negotiates automatically)",
            LogCategory.Bluetooth
        )
        // The MTU request and the discovery launch both go out without waiting for the MTU result.
        gatt.requestMtu(512)
        scope.launch { startServiceDiscovery(gatt, peripheralId) }
    }

    /**
     * A scan hit becomes a tracked peripheral only if it has a non-blank name, advertises the
     * service UUID of some profile and passes the allowedUuids filter.
     */
    suspend fun handleScanResult(result: ScanResult) {
        val device = result.device
        // The advertised name wins over the cached device name; a blank advertised name counts as
        // none.
        val advertisedName = result.scanRecord?.deviceName?.takeUnless { it.isBlank() }
        val name = advertisedName ?: device.name
        val peripheralId = UUID.nameUUIDFromBytes(device.address.toByteArray(Charsets.UTF_8))
        if (name.isNullOrBlank()) return

        val serviceUuids = result.scanRecord?.serviceUuids
        val profile = if (serviceUuids != null) {
            // The first profile whose serviceUuid is advertised decides the device family; results
            // that advertise no service UUIDs are ignored.
            deviceProfiles.firstOrNull { serviceUuids.contains(ParcelUuid.fromString(it.serviceUuid)) }
        } else {
            null
        }
        if (profile == null) return

        val allowed = allowedUuids
        if (allowed != null && !allowed.contains(peripheralId)) return

        mutex.withLock {
            val existing = peripherals[peripheralId]
            if (existing != null) {
                // lastSeen is refreshed on every hit, which keeps the peripheral out of
                // removeInactivePeripherals.
                existing.lastSeen = System.currentTimeMillis()
                val currentName = existing.deviceName
                if (currentName != null && currentName.isNotBlank()) {
                    // withLock is inline, so this return leaves handleScanResult itself, releasing
                    // the lock and skipping the listener update when nothing changed.
                    if (advertisedName == null || existing.deviceName == advertisedName) return
                    AppLogger.logInfo(
                        "[UniBluetoothClient] Renamed peripheral: ${existing.deviceName} \u2192 $advertisedName [$peripheralId]",
                        LogCategory.Bluetooth
                    )
                    existing.deviceName = advertisedName
                } else {
                    // A tracked peripheral without a name yet takes the name from this scan,
                    // advertised or cached.
                    existing.deviceName = name
                    logDebug(
                        "[UniBluetoothClient] Repaired peripheral name from scan: $name [$peripheralId]",
                        LogCategory.Bluetooth
                    )
                }
            } else {
                // A new peripheral gets the family of the matched profile, which
                // findServiceProfile later uses to find that profile again.
                val newDevice = DeviceState(device)
                newDevice.deviceName = name
                newDevice.deviceType = profile.family
                logDebug(
                    "[UniBluetoothClient] Identified device type: ${profile.family} for $name",
                    LogCategory.Bluetooth
                )
                peripherals[peripheralId] = newDevice
                logDebug(
                    "[UniBluetoothClient] Added peripheral: $name [$peripheralId] - Type: ${newDevice.deviceType?.displayName ?: "unknown"}",
                    LogCategory.Bluetooth
                )
            }
        }
        notifyPeripheralsChanged()
    }

    /**
     * On success, records all characteristics, queues battery, subscription and read operations
     * according to the profile's family, announces the peripheral once and saves it for
     * registerKnownPeripheral.
     */
    suspend fun handleServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            logErrorMessage("[UniBluetoothClient] Service discovery failed: $status", LogCategory.Bluetooth)
            return
        }

        val address = gatt.device.address
        val peripheralId = UUID.nameUUIDFromBytes(address.toByteArray(Charsets.UTF_8))
        val device = mutex.withLock { peripherals[peripheralId] } ?: return
        val profile = findServiceProfile(peripheralId) ?: return

        for (service in gatt.services) {
            logDebug(
                "[UniBluetoothClient] Service discovered: ${service.uuid} for ${gatt.device.name ?: address}",
                LogCategory.Bluetooth
            )
            val characteristics = service.characteristics
            // Characteristics of every service are appended to device.extra, where
            // readBatteryLevel later looks for the battery characteristic.
            device.extra = device.extra + characteristics

            // The battery service gets a read plus, if it supports notify, a notification
            // subscription; no family handling runs for it.
            if (service.uuid == profile.batteryServiceId) {
                val batteryLevel = characteristics.firstOrNull { it.uuid == profile.batteryId }
                if (batteryLevel != null) {
                    AppLogger.logInfo(
                        "[UniBluetoothClient] Battery Level characteristic found \u2014 reading + subscribing to notify",
                        LogCategory.Bluetooth
                    )
                    // The read is queued before the subscription, so the queue performs them in
                    // that order.
                    enqueueRead(gatt, device, batteryLevel)
                    if ((batteryLevel.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        enqueueDescriptorWrite(gatt, device, batteryLevel, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    }
                }
                continue
            }

            // For every other service the family rules run against that service's characteristics
            // only, so ids that live in another service are simply not found here.
            val family = profile.family
            if (family == DeviceFamily.ENVISION) {
                val infoId = profile.infoCharacteristicId
                if (infoId != null) {
                    val info = characteristics.firstOrNull { it.uuid == infoId }
                    if (info != null) {
                        device.infoCharacteristic = info
                        enqueueRead(gatt, device, info)
                    }
                }

                val commandId = profile.commandCharacteristicId
                if (commandId != null) {
                    val command = characteristics.firstOrNull { it.uuid == commandId }
                    if (command != null) {
                        device.commandCharacteristic = command
                    }
                }

                // Logs each characteristic's properties and whether it has a client configuration
                // descriptor; this loop changes no state.
                for (characteristic in characteristics) {
                    val properties = characteristic.properties
                    val flags = buildList {
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_READ) != 0) add("READ")
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) add("WRITE")
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) add("WRITE_NR")
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) add("NOTIFY")
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) add("INDICATE")
                    }
                    val description = flags.joinToString("|").ifEmpty { "none" }
                    val hasCccd = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG) != null
                    AppLogger.logInfo(
                        "[GATT-TABLE] ${characteristic.uuid} props=$description cccd=$hasCccd",
                        LogCategory.Bluetooth
                    )
                }

                val pointingId = profile.pointingCharacteristicId
                if (pointingId != null) {
                    val pointing = characteristics.firstOrNull { it.uuid == pointingId }
                    if (pointing != null) {
                        // Subscribes first and reads afterwards if readable; the queue runs both
                        // in that order, so the first value is read after notifications are
                        // already enabled.
                        enqueueDescriptorWrite(gatt, device, pointing, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        if ((pointing.properties and BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                            enqueueRead(gatt, device, pointing)
                        }
                        logDebug(
                            "[UniBluetoothClient] POINTING characteristic subscribed for ${device.deviceName}",
                            LogCategory.Bluetooth
                        )
                    }
                }

                val statusId = profile.statusCharacteristicId
                if (statusId != null) {
                    val statusCharacteristic = characteristics.firstOrNull { it.uuid == statusId }
                    if (statusCharacteristic != null) {
                        enqueueDescriptorWrite(gatt, device, statusCharacteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                        if ((statusCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                            enqueueRead(gatt, device, statusCharacteristic)
                        }
                        logDebug(
                            "[UniBluetoothClient] STATUS characteristic subscribed for ${device.deviceName}",
                            LogCategory.Bluetooth
                        )
                    }
                }

                val streamId = profile.streamCharacteristicId
                if (streamId != null) {
                    val stream = characteristics.firstOrNull { it.uuid == streamId }
                    if (stream != null) {
                        // Stream data arrives only through notifications, which feed the buffers
                        // in handleCharacteristicChanged.
                        enqueueDescriptorWrite(gatt, device, stream, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    }
                }

                val bootId = profile.bootCharacteristicId
                if (bootId != null) {
                    val boot = characteristics.firstOrNull { it.uuid == bootId }
                    if (boot != null) {
                        // The boot characteristic is stored in batteryCharacteristic, the field
                        // writeBootCharacteristic reads.
                        device.batteryCharacteristic = boot
                        logDebug(
                            "[UniBluetoothClient] BOOT characteristic registered for ${device.deviceName}",
                            LogCategory.Bluetooth
                        )
                    }
                }

                for (characteristic in characteristics) {
                    // Every characteristic with INDICATE gets an indication subscription,
                    // including ones subscribed for notifications above; this write is queued
                    // after the earlier one.
                    if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        enqueueDescriptorWrite(gatt, device, characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)
                    }
                }
            } else if (family == DeviceFamily.TELESCOPE) {
                // Telescope: each readable characteristic whose id is one of the Wi-Fi ids is
                // read; if the profile defines none of those ids, every readable characteristic is
                // read.
                val wifiIds = listOfNotNull(
                    profile.wifiSsidId,
                    profile.wifiModeId,
                    profile.wifiSecuredId,
                    profile.wifiPasswordId
                ).toSet()
                for (characteristic in characteristics) {
                    if ((characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ) != 0 &&
                        (wifiIds.isEmpty() || wifiIds.contains(characteristic.uuid))
                    ) {
                        enqueueRead(gatt, device, characteristic)
                    }
                }
            }
        }

        notifyPeripheralsChanged()
        // onPeripheralConnected fires only once until the peripheral is removed or the list
        // cleared, even if discovery runs again.
        if (announcedPeripherals[device.deviceUuid] != true) {
            announcedPeripherals[device.deviceUuid] = true
            listeners.forEach { it.onPeripheralConnected(device) }
        }

        val family = device.deviceType
        if (family != null) {
            val mac = device.device.address
            if (mac != null) {
                // Saved in the background, and only when both the family and the MAC address are
                // known.
                scope.launch { bondedDeviceSource.save(device, mac, family) }
            }
        }
    }

    /**
     * Low latency mode applies to every scan started with these settings.
     */
    fun createScanSettings(): ScanSettings =
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

    // Store the Wi-Fi settings a telescope exposes through its characteristics.
    private fun parseTelescopeCharacteristic(
        device: DeviceState,
        profile: DeviceProfile,
        uuid: UUID,
        value: ByteArray
    ) {
        // SSID and password are both taken as UTF-8 text.
        if (uuid == profile.wifiSsidId) {
            val ssid = String(value, Charsets.UTF_8)
            device.wifiSsid = ssid
            logDebug("[UniBluetoothClient] WiFi SSID: $ssid", LogCategory.Bluetooth)
            return
        }
        if (uuid == profile.wifiModeId) {
            if (value.isNotEmpty()) {
                // A first byte of 0 means CLIENT and any other value, such as 1 or 2, means
                // ACCESS_POINT; an empty value stores nothing.
                val mode = if (value[0] == 0.toByte()) WifiMode.CLIENT else WifiMode.ACCESS_POINT
                device.wifiMode = mode
                logDebug("[UniBluetoothClient] WiFi Mode: ${mode.displayName}", LogCategory.Bluetooth)
                return
            }
        } else if (uuid == profile.wifiSecuredId) {
            if (value.isNotEmpty()) {
                // Only a first byte of exactly 1 counts as secured; a 2 would be stored as false.
                val secured = value[0] == 1.toByte()
                device.wifiSecured = secured
                logDebug("[UniBluetoothClient] WiFi Secured: $secured", LogCategory.Bluetooth)
                return
            }
        } else if (uuid == profile.wifiPasswordId) {
            device.wifiPassword = String(value, Charsets.UTF_8)
            // The password is stored, but its value is kept out of the log.
            logDebug("[UniBluetoothClient] WiFi Password: [REDACTED]", LogCategory.Bluetooth)
        }
    }

    // Start service discovery unless it is already running for this peripheral.
    fun startServiceDiscovery(gatt: BluetoothGatt, peripheralId: UUID) {
        // Set.add returns false when the id is already present, making a second call a no-op until
        // the mark is cleared on connect, disconnect or adapter off.
        val added = synchronized(discoveringServices) { discoveringServices.add(peripheralId) }
        if (!added) return
        logDebug(
            "[UniBluetoothClient] Starting service discovery for ${gatt.device.name ?: gatt.device.address}",
            LogCategory.Bluetooth
        )
        gatt.discoverServices()
    }

    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION])
    suspend fun startTargetedScanForPeripheral(peripheralId: UUID) {
        // Resolves the MAC of a tracked peripheral under the lock; an unknown id is logged and
        // skipped.
        val address = mutex.withLock { peripherals[peripheralId]?.device?.address }
        if (address == null) {
            logWarning("[UniBluetoothClient] startTargetedScan: peripheral $peripheralId unknown \u2014 cannot resolve MAC, skipping", LogCategory.Bluetooth)
            return
        }
        startTargetedScan(address)
    }

    @RequiresPermission(anyOf = [Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION])
    fun startTargetedScan(address: String) {
        // Without an adapter or LE scanner nothing starts, and any targeted scan already running
        // keeps running.
        val scanner = adapter?.bluetoothLeScanner ?: run {
            logWarning("[UniBluetoothClient] startTargetedScan: BLE scanner unavailable, skipping", LogCategory.Bluetooth)
            return
        }
        // Only one targeted scan runs at a time, so the previous one is stopped first.
        stopTargetedScan()

        // Each result is handled in a new coroutine because the scan callback itself cannot
        // suspend.
        val callback = ScanCallbackAdapter { result ->
            scope.launch { handleScanResult(result) }
        }

        try {
            // The address filter restricts results to this single peripheral.
            val filters = listOf(ScanFilter.Builder().setDeviceAddress(address).build())
            scanner.startScan(filters, createScanSettings(), callback)
            // Recorded only after startScan returned without throwing, so a failed start leaves no
            // callback behind to stop.
            targetScanCallback = callback
            targetAddress = address
            AppLogger.logInfo("[UniBluetoothClient] Targeted scan started for $address (screen-off capable)", LogCategory.Bluetooth)
        } catch (e: Exception) {
            logWarning("[UniBluetoothClient] Targeted scan start failed: ${e.message}", LogCategory.Bluetooth)
        }
    }

    fun stopTargetedScan() {
        val callback = targetScanCallback ?: return
        // The fields are cleared before stopScan, so they end up null even if stopping throws.
        targetScanCallback = null
        targetAddress = null
        try {
            adapter?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: Exception) {
            logWarning("[UniBluetoothClient] Targeted scan stop failed: ${e.message}", LogCategory.Bluetooth)
        }
    }

    fun updateState(newState: ConnectionState) {
        // Stores the state, appends it to stateHistory and then tells every listener, so listeners
        // that read state see the new value.
        logDebug("[UniBluetoothClient] State updated: ${newState.describe()}", LogCategory.Bluetooth)
        state = newState
        stateHistory.add(newState)
        listeners.forEach { it.onStateUpdated(state) }
    }

    // Add a listener.
    fun addListener(listener: BluetoothListener) {
        // Duplicates are detected by identity, not equals: the same instance is added only once.
        if (listeners.isEmpty() || listeners.none { it === listener }) {
            listeners.add(listener)
        }
    }

    // Forget all tracked peripherals.
    suspend fun clearPeripherals() {
        // Clearing announcedPeripherals as well means each peripheral is announced again after its
        // next discovery; open gatt objects are not touched here.
        mutex.withLock {
            peripherals.clear()
            announcedPeripherals.clear()
        }
        notifyPeripheralsChanged()
    }

    // Connect to a peripheral

    suspend fun connectPeripheral(peripheralId: UUID) {
        // The peripheral must already be tracked, either from a scan or from
        // registerKnownPeripheral.
        val state = mutex.withLock { peripherals[peripheralId] }
            ?: throw BluetoothClientError.PeripheralNotFound(peripheralId)

        val profile = findServiceProfile(peripheralId)
        // Without a profile, one attempt with a 10000 ms timeout is used.
        val timeoutMs = profile?.timeoutMs ?: 10_000L
        val maxAttempts = profile?.maxAttempts ?: 1
        val retryPolicy = RetryPolicy(maxAttempts)
        val startTime = System.currentTimeMillis()
        var attempt = 0

        // Every attempt runs under its own withTimeout, so the timeout limits each attempt rather
        // than the whole call.
        retryPolicy.executeWithRetry {
            attempt++
            withTimeout(timeoutMs) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    connectContinuation = continuation
                    // Marking CONNECTING lets the disconnect handler recognise a failed attempt.
                    state.connectionState = GattConnectionState.CONNECTING
                    // autoConnect false requests a direct connection; the continuation is resumed
                    // or failed in handleConnectionStateChange.
                    val attemptGatt = state.device.connectGatt(context, false, gattCallback)
                    // On timeout or cancellation the gatt of this attempt is closed, so each
                    // attempt releases its own gatt before the next one begins.
                    continuation.invokeOnCancellation { attemptGatt?.close() }
                }
            }
        }
    }


    // Get all tracked peripherals with their current state.
    suspend fun getAllPeripherals(): List<DeviceState> {
        // Returns a copy, so callers can iterate it while the map changes.
        return mutex.withLock { peripherals.values.toList() }
    }

    // Disconnect from a peripheral

    suspend fun disconnectPeripheral(peripheralId: UUID) {
        val state = mutex.withLock { peripherals[peripheralId] }
            ?: throw BluetoothClientError.PeripheralNotFound(peripheralId)

        // Without a gatt the call returns at once, whatever the connection state says.
        val gatt = state.gatt ?: return

        if (state.connectionState == GattConnectionState.DISCONNECTED) {
            logDebug("[UniBluetoothClient] Peripheral already disconnected: $peripheralId", LogCategory.Bluetooth)
            return
        }

        logDebug("[UniBluetoothClient] Disconnecting from $peripheralId", LogCategory.Bluetooth)
        // Resumed when the disconnect event removes the peripheral; cancellation clears the slot
        // and closes the gatt.
        suspendCancellableCoroutine<Unit> { continuation ->
            disconnectContinuation = continuation
            gatt.disconnect()
            continuation.invokeOnCancellation {
                disconnectContinuation = null
                gatt.close()
            }
        }
    }

    // Start the polling loop.

    fun restartPolling() = startPolling()

    fun startPolling() {
        pollingJob?.cancel()
        // The old loop is cancelled first, so only one removal loop runs; it checks staleness
        // every retryDelayMs, that is every 2000 ms.
        pollingJob = scope.launch {
            while (isActive) {
                delay(retryDelayMs)
                removeInactivePeripherals()
            }
        }
    }

    // Advance the GATT queue after a read or descriptor write completed.
    @Synchronized
    fun onOperationComplete(gatt: BluetoothGatt, deviceUuid: UUID) {
        // The head of the queue is the operation that just finished, so it is removed before the
        // next one starts; with no queue for the peripheral nothing happens.
        val queue = operationQueues[deviceUuid] ?: return

        if (queue.isNotEmpty()) {
            queue.removeAt(0)
        }

        logDebug("[GattQueue] Operation complete, remaining: ${queue.size}", LogCategory.Bluetooth)

        // Execute next operation
        if (queue.isNotEmpty()) {
            // The new head starts only if one remains; otherwise the queue stays empty and the
            // next enqueue starts immediately.
            runNextOperation(gatt, deviceUuid)
        }
    }

    // Queue a characteristic read.
    @Synchronized
    private fun enqueueRead(
        gatt: BluetoothGatt,
        device: DeviceState,
        characteristic: BluetoothGattCharacteristic
    ) {
        // The head of the queue is the operation in flight, so a new entry is started right away
        // only when it is the sole entry; otherwise it waits for onOperationComplete.
        val queue = operationQueues.getOrPut(device.deviceUuid) { ArrayDeque() }
        queue.addLast(ReadRequest(characteristic))
        logDebug("[GattQueue] Enqueued READ ${characteristic.uuid} for ${device.deviceName} (queue size: ${queue.size})", LogCategory.Bluetooth)

        if (queue.size == 1) {
            runNextOperation(gatt, device.deviceUuid)
        }
    }

    // Queue a write of the client configuration descriptor.
    @Synchronized
    private fun enqueueDescriptorWrite(
        gatt: BluetoothGatt,
        device: DeviceState,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        // Same rule as enqueueRead: the write starts at once only when the queue was empty before.
        val queue = operationQueues.getOrPut(device.deviceUuid) { ArrayDeque() }
        queue.addLast(WriteDescriptorRequest(characteristic, value))
        logDebug("[GattQueue] Enqueued WRITE_DESCRIPTOR ${characteristic.uuid} for ${device.deviceName} (queue size: ${queue.size})", LogCategory.Bluetooth)

        if (queue.size == 1) {
            runNextOperation(gatt, device.deviceUuid)
        }
    }

    private fun runNextOperation(gatt: BluetoothGatt, deviceUuid: UUID) {
        val queue = operationQueues[deviceUuid] ?: return
        val operation = queue.firstOrNull() ?: return

        when (operation) {
            is ReadRequest -> {
                logDebug("[GattQueue] Executing READ ${operation.characteristic.uuid}", LogCategory.Bluetooth)
                // A refused read produces no completion, so its entry is dropped and the next one
                // tried; the recursion continues until one operation starts or the queue is empty.
                if (!gatt.readCharacteristic(operation.characteristic)) {
                    logWarning("[GattQueue] READ ${operation.characteristic.uuid} refused by stack, skipping", LogCategory.Bluetooth)
                    queue.removeAt(0)
                    runNextOperation(gatt, deviceUuid)
                }
            }
            is WriteDescriptorRequest -> {
                val characteristic = operation.characteristic
                val descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIG)
                if (descriptor != null) {
                    logDebug("[GattQueue] Executing WRITE_DESCRIPTOR ${characteristic.uuid}", LogCategory.Bluetooth)
                    // Enables local delivery before writing the descriptor value, which is either
                    // the notification or the indication value.
                    gatt.setCharacteristicNotification(characteristic, true)
                    descriptor.value = operation.descriptorValue
                    if (!gatt.writeDescriptor(descriptor)) {
                        logWarning("[GattQueue] WRITE_DESCRIPTOR ${characteristic.uuid} refused by stack, skipping", LogCategory.Bluetooth)
                        queue.removeAt(0)
                        runNextOperation(gatt, deviceUuid)
                    }
                } else {
                    // A characteristic without a CCCD cannot be subscribed, so its entry is
                    // skipped.
                    logWarning("[GattQueue] No CCCD descriptor for ${characteristic.uuid}, skipping", LogCategory.Bluetooth)
                    queue.removeAt(0)
                    runNextOperation(gatt, deviceUuid)
                }
            }
        }
    }

    // Find the service profile matching the peripheral's device type.
    fun findServiceProfile(peripheralID: UUID): DeviceProfile? {
        // Reads the map without the mutex; returns the first profile whose family equals the
        // peripheral's device type, and null for an unknown peripheral or one without a type.
        val peripheral = peripherals[peripheralID] ?: return null
        val deviceType = peripheral.deviceType ?: return null
        return deviceProfiles.firstOrNull { it.family == deviceType }
    }

    // Send the current peripheral list to all listeners.
    private fun notifyPeripheralsChanged() {
        // Listeners get a copied list, not a live view of the map.
        val snapshot = peripherals.values.toList()
        listeners.forEach { it.onPeripheralsUpdated(snapshot) }
    }

    // Notify listeners of a disconnect and stop tracking the peripheral.
    private fun removePeripheral(device: DeviceState) {
        // Listeners hear of the disconnect before the peripheral is forgotten, then any pending
        // disconnectPeripheral call is resumed; callers in this file hold mutex around this call.
        listeners.forEach { it.onPeripheralDisconnected(device) }
        peripherals.remove(device.deviceUuid)
        announcedPeripherals.remove(device.deviceUuid)
        disconnectContinuation?.resume(Unit)
        disconnectContinuation = null
        notifyPeripheralsChanged()
    }

    // Read the battery level, falling back to the last known value on timeout.
    @SuppressLint("MissingPermission")
    suspend fun readBatteryLevel(peripheralId: UUID, timeoutMs: Long): Int? {
        // Returns null only for an unknown peripheral; without a gatt, a profile or a discovered
        // battery characteristic it returns the last known value in device.rssi.
        val device = mutex.withLock { peripherals[peripheralId] } ?: return null
        val gatt = device.gatt ?: return device.rssi
        val profile = findServiceProfile(peripheralId) ?: return device.rssi
        val characteristic = device.extra.firstOrNull { it.uuid == profile.batteryId }

        if (characteristic == null) {
            val lastKnown = device.rssi?.let { "$it%" } ?: "none"
            logWarning("[UniBluetoothClient] readBatteryLevel \u2014 no Battery Level characteristic on ${device.deviceName}, last known: $lastKnown", LogCategory.Bluetooth)
            return device.rssi
        }

        val lastKnown = device.rssi?.let { "$it%" } ?: "none"
        AppLogger.logInfo("[UniBluetoothClient] readBatteryLevel \u2014 asking ${device.deviceName} (last known: $lastKnown)", LogCategory.Bluetooth)

        // The waiter is registered before the read is queued, so the read's result finds the
        // continuation already waiting. Example: with timeoutMs 3000 and no answer, result is null
        // and the stored level, or null, is returned.
        val result = withTimeoutOrNull(timeoutMs) {
            suspendCancellableCoroutine<Int> { continuation ->
                synchronized(batteryWaiters) { batteryWaiters.getOrPut(peripheralId) { mutableListOf() }.add(continuation) }
                enqueueRead(gatt, device, characteristic)
            }
        }

        if (result == null) {
            val fallback = device.rssi?.let { "$it%" } ?: "none"
            logWarning("[UniBluetoothClient] readBatteryLevel \u2014 no answer from ${device.deviceName} within ${timeoutMs}ms, falling back to last known: $fallback", LogCategory.Bluetooth)
        }

        return result ?: device.rssi
    }

    // Track a previously stored peripheral without scanning for it.
    @SuppressLint("MissingPermission")
    suspend fun registerKnownPeripheral(peripheralId: UUID, family: DeviceFamily): Boolean {
        // An already tracked peripheral counts as success without checking its family.
        val alreadyTracked = mutex.withLock { peripherals.containsKey(peripheralId) }
        if (alreadyTracked) return true

        val adapter = adapter ?: return false
        val knownPeripherals: List<KnownPeripheral> = bondedDeviceSource.load()
        // Stored entries are matched by the string form of the peripheral id.
        val knownPeripheral = knownPeripherals.firstOrNull { it.peripheralId == peripheralId.toString() } ?: return false

        val remoteDevice = try {
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC address, which
            // ends in false.
            adapter.getRemoteDevice(knownPeripheral.macAddress)
        } catch (_: IllegalArgumentException) {
            return false
        }

        val state = DeviceState(remoteDevice)
        state.deviceType = family
        // The stored name fills in only when the new state has no name or a blank one.
        if (state.deviceName.isNullOrBlank()) state.deviceName = knownPeripheral.deviceName

        // From here on connectPeripheral can find the peripheral without a scan.
        mutex.withLock { peripherals[peripheralId] = state }
        notifyPeripheralsChanged()
        AppLogger.logInfo("[UniBluetoothClient] Registered known peripheral: ${state.deviceName ?: knownPeripheral.macAddress} [$peripheralId]", LogCategory.Bluetooth)
        return true
    }

    // Write data to a characteristic; writes with response wait for the write callback.
    @SuppressLint("MissingPermission")
    suspend fun writeCharacteristic(
        value: ByteArray,
        peripheralId: UUID,
        characteristic: BluetoothGattCharacteristic,
        writeType: Int
    ) {
        val device = mutex.withLock { peripherals[peripheralId] }
            ?: throw BluetoothClientError.PeripheralNotFound(peripheralId)
        val gatt = device.gatt ?: throw BluetoothClientError.BluetoothNotReady()

        // No-response writes set the type and value and return without waiting and without
        // checking whether the stack started the write.
        if (writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            // Fire and forget — no completion callback
            characteristic.writeType = writeType
            characteristic.value = value
            gatt.writeCharacteristic(characteristic)
            return
        }

        // Waiters are grouped per characteristicKey, so several callers writing the same
        // characteristic share one WriteWaiter.
        val key = characteristicKey(gatt, characteristic)
        suspendCancellableCoroutine<Unit> { continuation ->
            synchronized(writeWaiters) {
                val waiter = writeWaiters.getOrPut(key) { WriteWaiter() }
                waiter.continuations.add(continuation)
            }

            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            characteristic.value = value
            // The continuation is registered before the write is issued; on success this method
            // does not resume it, and it stays in writeWaiters until resumed from there or
            // cancelled.
            val started = gatt.writeCharacteristic(characteristic)
            // A refused write never produces a callback, so the waiter is removed and the caller
            // gets WriteFailed at once.
            if (!started) {
                synchronized(writeWaiters) {
                    writeWaiters[key]?.continuations?.remove(continuation)
                }
                logErrorMessage("[UniBluetoothClient] writeCharacteristic refused by stack for $key (${device.deviceName})", LogCategory.Bluetooth)
                continuation.resumeWithException(BluetoothClientError.WriteFailed())
                return@suspendCancellableCoroutine
            }

            // On cancellation only this caller's continuation is removed; other callers waiting on
            // the same key stay.
            continuation.invokeOnCancellation {
                synchronized(writeWaiters) {
                    writeWaiters[key]?.continuations?.remove(continuation)
                }
            }
        }
    }

    /**
     * Write to the BOOT characteristic registered during service discovery.
     * Throws [BluetoothClientError.InvalidCharacteristic] if none was found.
     */
    @SuppressLint("MissingPermission")
    suspend fun writeBootCharacteristic(peripheralId: UUID, value: ByteArray) {
        val device = mutex.withLock { peripherals[peripheralId] }
            ?: throw BluetoothClientError.PeripheralNotFound(peripheralId)
        val characteristic = device.batteryCharacteristic
            ?: throw BluetoothClientError.InvalidCharacteristic()
        // Always a write with response, so the call waits just like writeCharacteristic with
        // WRITE_TYPE_DEFAULT.
        writeCharacteristic(value, peripheralId, characteristic, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
    }

}
