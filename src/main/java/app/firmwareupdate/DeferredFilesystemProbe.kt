package app.firmwareupdate

import app.envision.fsprobe.FilesystemProbe
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.decision.UpdateDecision
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFilesystemProbe
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory
import device.UniDevice
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import java.util.UUID

/**
 * The deferred filesystem probe for one Envision: waits out any terrain transfer, re-fetches
 * the device and its session, probes the filesystem and hands a fresh verdict to the owner.
 * Claims nothing when the probe could not measure. Removes itself from [activeJobs] in finally.
 */
internal class DeferredFilesystemProbe(
    private val owner: EnvisionUpdateController,
    private val device: UniDevice,
    private val sessionId: UUID,
    private val request: PendingFilesystemProbe,
) {
    /**
     * A cancellation is rethrown and any other exception is only logged. The finally step runs on
     * every exit path, including the early returns and cancellation.
     */
    suspend fun run() {
        try {
            probeDevice()
        } catch (ce: CancellationException) {
            // CancellationException is an Exception, so without this rethrow the generic catch
            // below would swallow cancellation.
            throw ce
        } catch (e: Exception) {
            MapHelpers.logWarning(
                "[EnvisionUpdate] deferred FS probe — ${device.name} failed: ${e.message} → nothing claimed",
                LogCategory.AppEnvisionUpdate,
            )
        } finally {
            // This runs even when cancelled, so this session's entry never outlives the job.
            owner.activeJobs.remove(sessionId)
        }
    }

    /** Waits out the terrain window, then onto the real UniDevice fetch + probe. */
    private suspend fun probeDevice() {
        // Fixed pause, then wait for any terrain transfer to end; pause again if it reports one.
        delay(3000L)
        if (owner.awaitTerrainTransferEnd(device.lastSeen)) delay(3000L)

        // This is checked after the pauses, so an update flow that starts during the wait still
        // wins.
        if (owner.debugUsbOverrideFlow.value) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionUpdate] deferred FS probe — ${device.name}: an update flow owns the device → skipped",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }

        // Re-fetch the live device from the connected list.
        val freshDevice = owner.deviceManager.connectedDevices.value
            .firstOrNull { it.lastSeen == device.lastSeen }
        if (freshDevice == null) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionUpdate] deferred FS probe — ${device.name} is gone → nothing claimed",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }
        // The session is looked up by id rather than kept from scheduling. If it has closed, the
        // probe stops without claims.
        val session = EnvisionUpdateController.findPeripheralSession(sessionId)
        if (session == null) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionUpdate] deferred FS probe — ${device.name}: no session → nothing claimed",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }
        MapHelpers.logInfo(
            AppLogger.instance,
            "[EnvisionUpdate] ─────────── SYNC: FILESYSTEM PROBE (deferred) — ${freshDevice.name} ───────────",
            LogCategory.AppEnvisionUpdate,
        )
        val inventory = RalbeNiaUnitInventory.Companion.make(session)
        // With UnknownPolicy.ClaimNothing, files the probe cannot place are not treated as needing
        // a push.
        val result = FilesystemProbe.probe(
            session,
            inventory,
            request.manifest,
            false,
            RalbeNiaFilesystemProbe.UnknownPolicy.ClaimNothing,
        )

        // Nothing measured → nothing claimed.
        if (!result.isMeasured) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionUpdate] deferred FS probe — ${freshDevice.name}: ${result.describe} → nothing claimed, flags untouched",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }

        // The result was measured and has nothing to push, so no new verdict is handed over.
        if (result.filesToPush.isEmpty()) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionUpdate] deferred FS probe — ${freshDevice.name}: filesystem up to date (${result.describe})",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }

        // Re-decide against the probed inventory and hand the verdict to the owner.
        val enrichedInventory = inventory.with(result)
        val freshDecision = UpdateDecision.decide(request.manifest, enrichedInventory, request.config)
        owner.evaluateVerdict(
            freshDecision,
            request.config,
            freshDevice,
            "deferred filesystem probe",
        )
    }
}
