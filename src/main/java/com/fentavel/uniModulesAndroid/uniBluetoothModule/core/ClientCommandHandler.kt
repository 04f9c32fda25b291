/*
 * Dispatches a command object to the matching client action, and first checks client.state to see
 * whether that command is allowed: start needs a stopped or idle client, scan needs the ready
 * state and stop-scan needs the scanning state, while sends go straight to writeCharacteristic.
 * Start registers adapter-state, pairing and bond broadcast receivers on the client's context,
 * then sets the ready or adapter-off state. Scan installs a scan callback and a refresh-loop job;
 * stop-scan cancels them and returns to ready. The scan state (scanCallback, timerJob, pollingJob,
 * allowedUuids) lives on the client, so these commands only work in start, scan, stop-scan order.
 */
package com.fentavel.uniModulesAndroid.uniBluetoothModule.core

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.content.pm.PackageManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.bluetooth.gatt.BluetoothOffState as AdapterOffState
import app.bluetooth.gatt.StoppedState as DisconnectedState
import app.bluetooth.gatt.GattBroadcastReceiver
import app.bluetooth.gatt.IdleState
import app.bluetooth.gatt.PairingRequestReceiver as PairingEventHandler
import app.bluetooth.gatt.RunningState as ReadyState
import app.bluetooth.gatt.ScanCallbackAdapter
import app.bluetooth.gatt.ScanRefreshLoop
import app.bluetooth.gatt.ScanTrigger
import app.bluetooth.gatt.ScanningState
import app.bluetooth.gatt.Send as SendRequest
import app.bluetooth.gatt.StartCommand
import app.bluetooth.gatt.StopScanCommand
import app.bluetooth.gatt.NotSupportedState as UnavailableState
import kotlinx.coroutines.launch
import app.bluetooth.operation.BluetoothOperation as AppContext

/**
 * Executes client commands (start, scan, stop scan, write) against a UniBluetoothClient.
 */
class ClientCommandHandler(private val client: UniBluetoothClient) {
    /**
     * Throws InvalidCommand when the current state forbids the command, and BluetoothUnavailable
     * when the LE feature, the adapter or its LE scanner is missing.
     */
    suspend fun handleCommand(command: AppContext) {

        // The adapter is nullable; each branch that uses it checks it for null first.
        val manager = client.adapter

        when (command) {

            is StartCommand -> {
                val current = client.state

                // Start is allowed only from the stopped or idle state; once start has set ready
                // or adapter-off, a second start throws.
                when (current) {
                    is DisconnectedState,
                    is IdleState -> { }

                    else -> {
                        throw BluetoothClientError.InvalidCommand(
                            ("Invalid command: ${"Client cannot start"}")
                        )
                    }
                }

                AppLogger.instance.logDebug("[UniBluetoothClient] start() called", LogCategory.Bluetooth)
                val ctx = client.context
                val hasBluetoothLe = ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                // The unavailable state is set before throwing, so the client's state matches the
                // failure.
                if (!hasBluetoothLe) {
                    client.updateState(UnavailableState)
                    throw BluetoothClientError.BluetoothUnavailable()
                }
                if (manager == null) {
                    client.updateState(UnavailableState)
                    throw BluetoothClientError.BluetoothUnavailable()
                }

                val stateFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
                ctx.registerReceiver(client.adapterCallback, stateFilter)

                // These null checks keep the pairing and bond receivers to one each, even across
                // repeated starts.
                if (client.callbackHandler == null) {
                    val cb = PairingEventHandler(
                        restartPolling = { client.restartPolling() }
                    )
                    ctx.registerReceiver(cb, IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST"))
                    client.callbackHandler = cb
                }
                if (client.scanCallbackHandler == null) {
                    val cb = GattBroadcastReceiver(client, 1)
                    ctx.registerReceiver(cb, IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"))
                    client.scanCallbackHandler = cb
                }

                // When the adapter is off, the client only records that state and starts no
                // polling.
                if (!manager.isEnabled) {
                    client.updateState(AdapterOffState)
                } else {
                    client.updateState(ReadyState)
                    client.restartPolling()
                }

            }

            is ScanTrigger -> {
                // Scanning is allowed only from ready, so a second scan while already scanning
                // throws.
                if (client.state !is ReadyState) throw BluetoothClientError.InvalidCommand(
                    ("Invalid command: ${"Cannot scan right now"}")
                )
                AppLogger.instance.logDebug("[UniBluetoothClient] startScan() called", LogCategory.Bluetooth)
                val mgrS = manager ?: throw BluetoothClientError.BluetoothUnavailable()
                val scanner = mgrS.bluetoothLeScanner ?: throw BluetoothClientError.BluetoothUnavailable()

                // allowedUuids is reset to null when a scan starts and again when it stops.
                client.allowedUuids = null

                // Each scan result is handled in its own coroutine on client.scope, so the scanner
                // callback does not wait for handleScanResult.
                val cb = ScanCallbackAdapter { result -> client.scope.launch { client.handleScanResult(result) } }

                client.scanCallback = cb
                // An empty filter list starts the scan with no filters.
                scanner.startScan(emptyList(), client.createScanSettings(), cb)
                client.updateState(ScanningState)
                client.restartPolling()

                // Any earlier refresh job is cancelled before the new one is stored, so only one
                // ScanRefreshLoop runs at a time.
                client.timerJob?.cancel()
                client.timerJob = client.scope.launch { ScanRefreshLoop(client).run() }
            }

            is StopScanCommand -> {
                if (client.state !is ScanningState) throw BluetoothClientError.InvalidCommand(
                    ("Invalid command: ${"Not currently scanning"}")
                )
                AppLogger.instance.logDebug("[UniBluetoothClient] stopScan() called", LogCategory.Bluetooth)
                val mgrSt = manager ?: throw BluetoothClientError.BluetoothUnavailable()
                val scanner = mgrSt.bluetoothLeScanner ?: throw BluetoothClientError.BluetoothUnavailable()
                // The refresh loop is cancelled and cleared before the scanner is stopped.
                client.timerJob?.cancel()
                client.timerJob = null
                // stopScan needs the same callback object that was given to startScan; if none is
                // stored, no scan is stopped.
                client.scanCallback?.let { scanner.stopScan(it) }
                client.scanCallback = null
                client.allowedUuids = null
                // Stopping a scan also cancels polling, which scan start had restarted.
                client.pollingJob?.cancel()
                client.pollingJob = null
                client.updateState(ReadyState)
            }

            is SendRequest -> client.writeCharacteristic(command.data, command.device.deviceUuid, command.channel, command.writeType)

        }
    }
}
