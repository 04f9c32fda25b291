/*
 * Runs one time-bounded connection attempt. It increments the shared attempt counter, marks the
 * peripheral connecting and notifies listeners, binds the client's GATT handlers into a
 * GattCallback and runs ConnectGattTask under withTimeout. On timeout it disconnects and closes
 * any GATT, marks the peripheral disconnected and throws BluetoothClientError.Timeout; otherwise
 * it logs the success. The counter is a Ref.IntRef owned by the caller, so attempt numbers
 * continue across attempts.
 */
package com.fentavel.uniModulesAndroid.uniBluetoothModule.core

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.bluetooth.gatt.ConnectGattTask
import gatt.ConnectionStatus
import app.bluetooth.gatt.DeviceState
import app.bluetooth.gatt.GattCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.util.UUID

/**
 * One connection attempt to a peripheral, bounded by [timeoutMillis]. Counts the attempt and
 * logs progress relative to [startMillis]; on timeout the GATT is torn down and a Timeout is thrown.
 */
class ConnectWithTimeout(
    private val attemptCounter: Ref.IntRef,
    private val peripheral: DeviceState,
    private val client: UniBluetoothClient,
    private val peripheralID: UUID,
    private val maxAttempts: Int,
    private val timeoutMillis: Long,
    private val startMillis: Long,
) {
    suspend fun run() {
        // The counter is incremented first, so logged numbers start at 1: a counter at 0 logs
        // "attempt 1/3" when maxAttempts is 3.
        attemptCounter.element++
        peripheral.connectionState = ConnectionStatus.CONNECTING
        client.notifyPeripheralsChanged()

        val attemptNo = attemptCounter.element
        // This is time since startMillis, the start of the whole budget, not of this attempt; for
        // example 2500 logs "2500ms into the budget".
        val nowElapsed = System.currentTimeMillis() - startMillis
        AppLogger.instance.logInfo(
            "[BleConnect] $peripheralID — attempt $attemptNo/$maxAttempts " +
                    "(timeout=${timeoutMillis}ms, ${nowElapsed}ms into the budget)", category =
            LogCategory.Bluetooth
        )

        // These method references bind the client's handlers positionally, so their order must
        // match GattCallback's constructor parameters.
        val callbacks = GattCallback(
            client::onServicesDiscovered,
            client::handleError,
            client::identificationUUID,
            client::onCharacteristicRead,
            client::onCharacteristicWrite,
            client::onCharacteristicChanged,
            client::onDescriptorWrite
        )

        try {
            // When timeoutMillis passes, withTimeout cancels ConnectGattTask and throws
            // TimeoutCancellationException, which is caught below; other exceptions pass through
            // unchanged.
            withTimeout(timeoutMillis) {
                ConnectGattTask(client, peripheral, callbacks).run()
            }
        } catch (e: TimeoutCancellationException) {
            AppLogger.instance.logWarning("[UniBluetoothClient] Connection timeout for $peripheralID", LogCategory.Bluetooth)
            // Disconnect comes before close, and the reference is then cleared, so a later attempt
            // does not reuse this GATT.
            peripheral.gatt?.disconnect()
            peripheral.gatt?.close()
            peripheral.gatt = null
            peripheral.connectionState = ConnectionStatus.DISCONNECTED
            // Callers get a BluetoothClientError rather than the coroutine's cancellation
            // exception.
            throw BluetoothClientError.Timeout()
        }

        val connectedAttempt = attemptCounter.element
        // The total counts from startMillis, so it includes the time spent on earlier attempts.
        val totalElapsed = System.currentTimeMillis() - startMillis
        AppLogger.instance.logInfo(
            "[BleConnect] $peripheralID — CONNECTED on attempt $connectedAttempt/$maxAttempts " +
                    "after ${totalElapsed}ms", category = LogCategory.Bluetooth
        )
    }
}
