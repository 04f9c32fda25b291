/*
 * Starts a background write of the payload and, without waiting for it, runs a command exchange
 * with the same payload, so the two can meet on the link at once.
 */
package app.envision.session

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.MapHelpers

suspend fun EnvisionSessionManager.phase2Coroutine(device: DeviceSession, payload: ByteArray, commandId: Short, argument: Short, store: BluetoothStore, deviceState: DeviceState, scope: CoroutineScope) {
    // This job is never joined or cancelled here, so it may still be running, or may not have
    // started, when the result is logged.
    scope.launch { lockedWriteTask(store, payload, deviceState) }
    val e = sendCommand(device, payload, commandId, argument, "locked")
    MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] phase 2 — unlocked write vs locked exchange: $e (a refusal rescued by the retry still reports OK — look for 'refused by stack' in the BLUETOOTH tag to see whether the collision actually happened)", LogCategory.EnvisionSession)
}
