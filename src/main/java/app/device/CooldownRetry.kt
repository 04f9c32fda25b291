/*
 * After a delay, lifts the deferral on an address and, unless a connected device already reports
 * it as lastSeen, logs and replays the scan result to retry auto-connect.
 */
package app.device

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.kb.DeviceId
import kotlinx.coroutines.delay
import java.util.UUID

class CooldownRetry(
    private val delayMillis: Long,
    private val manager: DeviceLogic,
    private val address: DeviceId,
    private val deviceName: String,
    private val uuid: UUID,
) {
    suspend fun run() {
        delay(delayMillis)
        manager.deferred.remove(address)
        val connected = manager.getHub().connectedDevices.value.any { it.lastSeen == address }
        // Already connected, so no retry is needed.
        if (connected) return

        AppLogger.instance.logInfo(
            "[DeviceLogic] Cooldown over for $deviceName — retrying auto-connect",
            LogCategory.General
        )
        manager.onScanResult(uuid, deviceName)
    }
}
