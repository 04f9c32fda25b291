package app.devices

import app.bluetooth.gatt.DeviceState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import app.logging.MapHelpers
import device.ConnectionState
import device.DeviceType
import device.UniConnectionType
import device.UniDevice
import kotlinx.coroutines.flow.update

/**
 * BLE discovery merge: folds a [DeviceState] list into the merged
 * devices-with-status list — dedup by device name, refresh live status (paired,
 * Bluetooth mode, firmware build) and propagate scan battery levels to connected devices.
 */

private const val TAG = "DevicesStateStore"

internal fun DevicesStateStore.onPeripheralsListed(peripherals: List<DeviceState>) {
    MapHelpers.logDebug("[BT] onBluetoothUpdate — peripherals: ${peripherals.mapNotNull { it.deviceName }}", LogCategory.General)
    MapHelpers.logDebug("[Devices] updateFromBluetooth: ${peripherals.size} peripherals", LogCategory.General)

    // --- Build lookup sets ---
    val connectingNames = connectingDevices.value.map { it.name }.toSet()
    // Nameless adverts are left out of this set. A BLE row whose device now advertises without a
    // name is therefore dropped below.
    val scannedNames = peripherals.mapNotNull { it.deviceName }.toSet()
    // Firmware update controller's debug override; when on, nameless Envision adverts are kept.
    val debugOverride = koin.getOrNull<EnvisionUpdateController>()?.debugUsbOverride?.value == true

    // --- Process devices WITH BLE status ---
    val devices = _devicesWithStatus.value.toMutableList()
    // Drop BLE rows that are no longer advertised and are not connecting.
    devices.removeAll { device ->
        device.bleUuid != null && device.name !in scannedNames && device.name !in connectingNames
    }

    for (p in peripherals) {
        val uuid = p.deviceUuid
        val btName: String = p.deviceName?.takeIf { it.isNotBlank() } ?: continue

        // Unless the debug override is on, adverts matched by isNamelessEnvision are skipped.
        // Their existing rows still survive the removal above, because their name was scanned.
        if (!debugOverride && isNamelessEnvision(btName)) {
            MapHelpers.logDebug("[Devices] Ignoring nameless Envision adv '$btName' [${uuid.toString().take(8)}…]", LogCategory.General)
            continue
        }

        val serviceName = p.serviceName

        // Skip if this device is already connected under its name or model.
        if (connectedDevices.value.any {
            // A match on either the advertised name or the service name, against a connected
            // device's name or model, means the advert gets no row here.
            it.name == btName || (serviceName != null && it.name == serviceName) ||
            (it.model != null && (it.model == btName || (serviceName != null && it.model == serviceName)))
        }) continue

        // Find existing by name.
        val existingIdx = devices.indexOfFirst { it.name == btName }

        // Rows are keyed by name, so only the first row with this name is refreshed.
        if (existingIdx >= 0) {
            val dev = devices[existingIdx]
            // Envision rows without a firmware build take the advertised name.
            val resolvedFirmware = if (dev.type == DeviceType.ENVISION &&
                (dev.firmwareBuild.isNullOrEmpty())) btName else dev.firmwareBuild
            // Keep the row's identity; refresh the BLE fields from this advert.
            devices[existingIdx] = dev.copy(
                lastSeen = toBleUuid(uuid),
                model = p.serviceName ?: dev.model,
                firmwareBuild = resolvedFirmware,
                status = if (btName in connectingNames) ConnectionState.CONNECTING else dev.status,
            )
        } else {
            // New device discovered via Bluetooth — add it
            val isEnvision = btName.lowercase().contains("envision")
            // Envision rows start with the advertised name as their firmware build.
            val initialFirmwareBuild = if (isEnvision) btName else null
            // Type comes from a case-insensitive substring match, so "MyEnvision-2" becomes an
            // ENVISION row.
            val newDevice = UniDevice(
                name = btName,
                type = if (isEnvision) DeviceType.ENVISION else DeviceType.TELESCOPE,
                status = if (btName in connectingNames) ConnectionState.CONNECTING else ConnectionState.DISCONNECTED,
                connection = UniConnectionType.BLUETOOTH,
                lastSeen = toBleUuid(uuid),
                model = p.serviceName,
                signalStrength = p.rssi,
                firmwareBuild = initialFirmwareBuild,
            )
            devices.add(newDevice)
            MapHelpers.logDebug("[DevicesStateStore] Added new device: $btName", LogCategory.General)

            // Let DeviceLogic decide whether to connect to this Envision
            if (isEnvision) autoConnectGuard.value.onScanResult(uuid, btName)
        }
    }

    // Re-sort to pick up new devices.
    devices.sortWith(compareBy { it.name })

    // Lists are compared element by element, so a scan that changes nothing emits no new value.
    if (devices != _devicesWithStatus.value) {
        _devicesWithStatus.value = devices
        MapHelpers.logInfo(AppLogger.instance, "[$TAG] updateFromBluetooth: devices changed (${devices.size} devices)", LogCategory.General)
    }

    logDeviceCounts()

    // --- Propagate battery from scan results to connected devices ---
    val currentConnected = connectedDevices.value.toMutableList()
    var connectedChanged = false
    for (p in peripherals) {
        val battery = p.batteryLevel ?: continue
        // Matching here is by BLE UUID and covers every advert with a battery level, including
        // those skipped above for being connected.
        val idx = currentConnected.indexOfFirst { it.bleUuid == toBleUuid(p.deviceUuid) }
        if (idx < 0) continue
        val connected = currentConnected[idx]
        if (connected.batteryLevel != battery) {
            currentConnected[idx] = connected.copy(batteryLevel = battery)
            connectedChanged = true
            MapHelpers.logInfo(AppLogger.instance, "🔋 [$TAG] battery propagated for ${connected.name}: ${connected.batteryLevel ?: "nil"}% → ${battery}%", LogCategory.AppDevicesStateStore)
        }
    }
    // The levels are written in one update after the loop, so a device that connects or drops
    // meanwhile keeps its place. mainDevice is swapped for its updated copy only when its id is in the list.
    if (connectedChanged) {
        val levels = currentConnected.associate { it.id to it.batteryLevel }
        _connectedDevices.update { list -> list.map { if (it.id in levels) it.copy(batteryLevel = levels[it.id]) else it } }
        // Keep mainDevice in sync if it's in the list
        _mainDevice.value?.id?.let { id ->
            _connectedDevices.value.find { it.id == id }?.let { _mainDevice.value = it }
        }
    }
}

/**
 * The name of the network that the peripheral serves: a telescope's Wi-Fi network (read from its setup characteristics),
 * which a device connected over it is named after and keeps as its model; binoculars serve none.
 */
private val DeviceState.serviceName: String? get() = wifiSsid
