package app.coroutines

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import device.UniDevice

/**
 * Step 6 — Ship the horizon lines and POIs to the device.
 * Logs the handoff and forwards to the device transfer with the
 * progress callback; an empty payload is treated as a no-op that
 * reports completion.
 */
class SendEnvisionPayload(
    private val transfer: UniDevice,
    private val data: TerrestrialPayload,
    private val callback: ((Double, Int) -> Unit)?,
    private val device: BleConnector,
) {
    suspend operator fun invoke() {

        MapHelpers.logInfo(
            AppLogger.instance,
            "[Envision Transfer] step 6 — ${transfer.name} payload: ${data.lines.size} horizon line(s), ${data.pois.size} POI(s)",
            LogCategory.EnvisionTransfer,
        )

        val lines = data.lines
        val pois = data.pois
        // Both lists must be empty to skip; one non-empty list is enough to start the transfer.
        if (lines.isEmpty() && pois.isEmpty()) {
            MapHelpers.logWarning(
                "[Envision Transfer] step 6 — ${transfer.name} no lines and no POIs to send, treating as no-op",
                LogCategory.EnvisionTransfer,
            )
            // Reports progress 1.0 with 0 sent, so listeners still see completion.
            callback?.invoke(1.0, 0)
            return
        }

        // With a null callback, transfer still receives a lambda, which then does nothing.
        device.transfer(
            horizonLines = lines,
            pois = pois,
            callback = { progress, sent -> callback?.invoke(progress, sent) },
        )
    }
}
