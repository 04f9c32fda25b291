/*
 * Decides which scanned peripherals get auto-connected and runs those attempts one at a time.
 * onScanResult turns the platform UUID into a hardware id and checks it against the in-flight
 * guard, the cooldown, firmware-update ownership and the stored visible ENVISION records. A match
 * is bound to that id, queued, and a single job is started if none is running. drainQueue works
 * through the queue whenever the hub has no connection in progress, and connectWithTimeout settles
 * each attempt by lifting the guard and, on failure, starting a cooldown. The sets, map and queue
 * are shared across coroutines and guarded by this instance's monitor, and onBluetoothStateChanged
 * clears them all.
 */
package app.device

import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import app.storage3.DevicesPersistanceStore
import device.DeviceType
import device.UniDevice
import java.util.UUID
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext

@OptIn(ExperimentalUuidApi::class)
class DeviceLogic(
    private val scanner: DevicesPersistanceStore,
) {
    /**
     * SupervisorJob keeps one failing child, such as a deferred retry, from cancelling the other
     * launched coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * The hub is resolved from Koin on first use. The JvmName avoids a JVM signature clash between
     * this property's getter and getHub().
     */
    @get:JvmName("lazyHub") private val hub by lazy { GlobalContext.get().get<DevicesStateStore>() }
    fun getHub(): DevicesStateStore = hub

    /**
     * Holds hardware ids whose attempt is queued or in flight. Ids are added in onScanResult and
     * removed in connectWithTimeout or by a Bluetooth reset.
     */
    private val connecting = mutableSetOf<Uuid>()
    // Time of the last failed or unsettled attempt per hardware id
    private val cooldowns = mutableMapOf<Uuid, Long>()
    /**
     * Holds ids that already have a delayed retry pending, so repeated sightings inside the
     * cooldown launch only one retry.
     */
    private val deferred = mutableSetOf<Uuid>()
    private val cooldownMs = 5_000L
    internal var autoConnectJob: Job? = null
    private val autoConnectQueue = ArrayDeque<UniDevice>()
    private val attemptTimeoutMs = 30_000L
    /**
     * Stays true through intermediate states after a power-off and only resets on RunningState.
     */
    private var bluetoothOff = false

    init {
        AppLogger.info("[DeviceLogic] Manager initialized", LogCategory.General)
    }

    @Synchronized
    fun onScanResult(peripheralID: UUID, name: String) {
        // Keeps the same 128 bits, so the id compares equal to the lastSeen values stored on
        // devices.
        val hwId = Uuid.fromLongs(peripheralID.mostSignificantBits, peripheralID.leastSignificantBits)
        // An id leaves this set once its attempt settles, whether it connected, failed or timed
        // out.
        if (hwId in connecting) return
        // For example, a failure recorded at 10,000 ms and a sighting at 12,000 ms give since =
        // 2,000, which is inside the cooldown, so the retry waits 3,000 ms.
        val since = cooldowns[hwId]?.let { System.currentTimeMillis() - it }
        if (since != null && since < cooldownMs) {
            // add returns false when a retry is already pending, so a second sighting in the
            // cooldown only returns.
            if (deferred.add(hwId)) {
                val wait = cooldownMs - since
                AppLogger.info("[DeviceLogic] Auto-connect for $name deferred ${wait}ms — disconnected ${since}ms ago, inside the cooldown", LogCategory.General)
                scope.launch {
                    delay(wait)
                    // The entry is removed before re-entering, so the retry passes every check
                    // again, the cooldown included.
                    synchronized(this@DeviceLogic) { deferred.remove(hwId) }
                    onScanResult(peripheralID, name)
                }
            }
            return
        }
        val updateController = GlobalContext.getOrNull()
            ?.getOrNull<EnvisionUpdateController>()
        if (updateController?.progress != null && updateController.progress.value) {
            AppLogger.warn("[DeviceLogic] Scan — blocked auto-connect to $name (${hwId.toString().take(8)}…) — BLE sub-update owns the link", LogCategory.General)
            return
        }
        if (updateController?.debugUsbOverride != null
            && updateController.debugUsbOverride.value
            && updateController.activeDeviceState.value == hwId
        ) {
            AppLogger.warn("[DeviceLogic] Scan — blocked auto-connect to $name (${hwId.toString().take(8)}…) — firmware update owns the target's reconnection", LogCategory.General)
            return
        }
        // A record matches by name or by the hardware id it was last seen with. With no match the
        // method returns before setting any guard.
        val stored = scanner.loadDevices().firstOrNull {
            it.type == DeviceType.ENVISION && it.isVisible && (it.name == name || it.lastSeen == hwId)
        } ?: return
        val storedId = stored.id
        if (hub.connectedDevicesFlow.value.any { it.id == storedId }) return
        if (hub.connectingDevicesFlow.value.any { it.id == storedId }) return
        // Falls back to the device name when firmwareBuild is null or empty.
        val build = stored.firmwareBuild?.takeIf { it.isNotEmpty() } ?: stored.name
        // Bind the stored record to the hardware id it was just seen with
        val discovered = stored.copy(lastSeen = hwId, firmwareBuild = build)
        connecting += hwId
        if (autoConnectQueue.any { it.id == discovered.id }) return
        autoConnectQueue.addLast(discovered)
        val deviceName = discovered.name
        // Only one job drains the queue, so later sightings are just appended.
        if (autoConnectJob != null) {
            AppLogger.info("[DeviceLogic] Scan — $deviceName queued for auto-connect behind the current attempt (${autoConnectQueue.size} waiting)", LogCategory.General)
            return
        }
        AppLogger.info("[DeviceLogic] Scan — auto-connecting discovered binocular $deviceName", LogCategory.General)
        autoConnectJob = scope.launch {
            ScanStopper(this@DeviceLogic).run()
        }
    }

    /**
     * Bluetooth back on after a power-off restarts the scan, so known binoculars in reach connect
     * again. With the adapter off (or no Bluetooth at all) no attempt can settle: the devices are
     * released, the queued auto-connects are dropped and every guard and cooldown is lifted for
     * the next sighting.
     */
    @Synchronized
    fun onBluetoothStateChanged(state: app.bluetooth.gatt.ConnectionState) {
        // This is checked before bluetoothOff is updated, so the restart runs only on a transition
        // from off to running.
        if (state == app.bluetooth.gatt.RunningState && bluetoothOff) scope.launch { ScanRestarter(this@DeviceLogic).run() }
        // For example, Off followed by any other state keeps the flag true, and only RunningState
        // clears it.
        bluetoothOff = state == app.bluetooth.gatt.BluetoothOffState || (bluetoothOff && state != app.bluetooth.gatt.RunningState)
        // Only adapter-off and not-supported states fall through to the reset below.
        if (state != app.bluetooth.gatt.BluetoothOffState && state != app.bluetooth.gatt.NotSupportedState) return
        if (state == app.bluetooth.gatt.BluetoothOffState) scope.launch(block = BluetoothOffRelease(this, null) as suspend CoroutineScope.() -> Unit)
        // Cancelling the job interrupts any drainQueue wait before the guards and cooldowns are
        // cleared.
        autoConnectJob?.cancel()
        autoConnectJob = null
        autoConnectQueue.clear()
        connecting.clear()
        cooldowns.clear()
        deferred.clear()
    }

    internal suspend fun drainQueue() {
        if (synchronized(this) { autoConnectQueue.isEmpty() }) return
        // Waits until the hub has no connection in progress, so queued attempts never overlap a
        // running one.
        hub.connectingDevicesFlow.first { it.isEmpty() }
        while (true) {
            // Dequeues under the lock; an empty queue ends the drain.
            val device = synchronized(this) { autoConnectQueue.removeFirstOrNull() } ?: return
            val deviceName = device.name
            if (hub.connectedDevicesFlow.value.any { it.id == device.id }) {
                AppLogger.debug("[DeviceLogic] $deviceName connected meanwhile — dropped from the auto-connect queue", LogCategory.General)
            } else {
                AppLogger.info("[DeviceLogic] Auto-connecting $deviceName (${autoConnectQueue.size} left in queue)", LogCategory.General)
                hub.reconnectDevice(device)
                // Suspends until this attempt settles or times out before the next device is
                // taken.
                connectWithTimeout(device)
            }
            if (synchronized(this) { autoConnectQueue.isEmpty() }) return
            hub.connectingDevicesFlow.first { it.isEmpty() }
        }

    }

    private suspend fun connectWithTimeout(device: UniDevice) {
        // Devices queued by onScanResult always carry lastSeen, because the copy sets it to the
        // sighted hardware id.
        val hwId = device.lastSeen ?: return
        val name = device.name
        // The result is true when the device connected, false when it errored, and null when
        // nothing settled within 30 s.
        val outcome = withTimeoutOrNull(attemptTimeoutMs) {
            // Settles once the device leaves the connecting set or any errored device shares its
            // hardware id.
            hub.connectingDevicesFlow.first { targets ->
                device !in targets || hub.errorDevicesFlow.value.any { (errored, _) ->
                    errored.lastSeen == hwId
                }
            }
            device !in hub.errorDevicesFlow.value
        }
        when (outcome) {
            // On success the guard is lifted; the hub's connected set blocks repeat sightings.
            true -> synchronized(this) { connecting -= hwId }
            // A failure starts the cooldown, so the next sighting is deferred by onScanResult.
            false -> {
                synchronized(this) {
                    connecting -= hwId
                    cooldowns[hwId] = System.currentTimeMillis()
                }
                AppLogger.info("[DeviceLogic] Auto-connect to $name failed — guard lifted, next sighting eligible after the cooldown", LogCategory.General)
            }
            // On timeout the hub is also told to abandon the link, so it leaves the connecting set
            // and the queue can move on.
            null -> {
                synchronized(this) {
                    connecting -= hwId
                    cooldowns[hwId] = System.currentTimeMillis()
                }
                AppLogger.info("[DeviceLogic] Auto-connect to $name did not settle — guard lifted, next sighting eligible after the cooldown", LogCategory.General)
                hub.abandonConnection(
                    hwId,
                    "no answer within ${attemptTimeoutMs / 1000}s — asleep, or plugged in with its nRF held in reset",
                )
            }
        }
    }
}
