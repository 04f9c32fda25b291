/*
 * Runs one anchor calibration pass at a time on a pair of binoculars and publishes its progress
 * through three state flows. start() checks prerequisites against the session's status snapshot,
 * then launches runCalibration() in the controller's scope. adoptExistingSession() instead joins a
 * pass the device is already running. Both paths wait on the status flow for the device to leave
 * the anchor calibration step, then readResult() fetches the telemetry frame, maps it to an
 * outcome and reports it to analytics. The job field, the state flows and the mode are shared by
 * these paths, and reset() cancels the job and clears all three flows.
 */
package calibration

import app.analytics.EnvisionAnalytics
import app.devices.DevicesStateStore
import app.devices.commands.DeviceCommandWriter
import app.envision.control.EnvisionControlStore
import device.UniDevice as DeviceInfo
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.log
import app.logging.logError
import app.logging.logWarning
import app.sync.DeviceSyncService
import app.envision.calibration.blocked.Disconnected
import app.envision.calibration.blocked.Refused
import app.envision.calibration.blocked.Unreadable
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager as EnvisionSession
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import device.protocol.AnchorTelemetry
import device.protocol.AnchorStatus as CalibrationResult
import device.protocol.CalibrationStep
import device.protocol.Command
import device.protocol.ViewSide
import envision.calibration.steps.CalibrationMode
import envision.calibration.steps.CalibrationOutcome
import envision.calibration.steps.CancelledOutcome
import envision.calibration.steps.PendingOutcome
import envision.calibration.steps.ScoredOutcome
import envision.calibration.steps.SuccessOutcome
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.context.GlobalContext
import java.util.UUID
import kotlin.math.roundToInt

/** Drives the 360° anchor calibration over the START/STOP_CALIBRATION and
 *  GET_ANCHOR_TELEMETRY commands. */
class CalibrationController(
    private val device: DevicesStateStore,
    internal val envisionSession: EnvisionSession
) {

    /**
     * The SupervisorJob keeps a failing pass from cancelling the scope, so later passes can still
     * be launched in it.
     */
    internal val scope = CoroutineScope(SupervisorJob())

    /**
     * Moves from IdleState to RunningState to ReadingResultState, then ends in FinishedState or
     * FailedState; start() reads it to refuse a second pass.
     */
    internal val state = MutableStateFlow<CalibrationState>(IdleState)
    val stateView: StateFlow<CalibrationState> = state.asStateFlow()
    /**
     * Written only when a telemetry frame is decoded, so failed passes leave it unchanged; reset()
     * clears it to null.
     */
    internal val result = MutableStateFlow<CalibrationOutcome?>(null)
    val resultView: StateFlow<CalibrationOutcome?> = result.asStateFlow()
    /**
     * Read by reportResult() for the analytics mode label; it stays null for a pass entered
     * through adoptExistingSession() and after reset().
     */
    private val mode = MutableStateFlow<CalibrationMode?>(null)
    val modeView: StateFlow<CalibrationMode?> = mode.asStateFlow()

    /** The current calibration pass, so it can be cancelled on reset(). */
    var job: Job? = null

    /**
     * Returns null when no known device matches; runCalibration() then fails as disconnected and
     * stopCalibration() does nothing.
     */
    private fun findDevice(uuid: UUID): DeviceInfo? {
        // The binoculars are keyed by their BLE peripheral id, as their session is (a device without one by its own id).
        return device.devices.value.find { (it.bleUuid ?: it.id).toString() == uuid.toString() }
    }

    /**
     * roundToTenth scales by ten, rounds to the nearest integer and divides back: 3.14f becomes
     * 31.4, then 31, then 3.1.
     */
    companion object {
        /** Rounds to a single decimal place (for the result event properties). */
        private fun Float.roundToTenth(): Double = (this * 10f).roundToInt() / 10.0
    }

    /** Starts a calibration pass in [mode] on the binoculars [id] as the job that reset() cancels;
     *  without binoculars it fails as disconnected, a missing prerequisite blocks it, and a pass already
     *  in flight keeps running. */
    fun start(mode: CalibrationMode, id: UUID?) {
        // The mode is recorded before failing, unlike on the prerequisite path below, so modeView
        // shows the requested mode.
        if (id == null) {
            AppLogger.logWarning("[Calib360] start without a binocular — showing not connected", LogCategory.EnvisionSession)
            this.mode.value = mode
            state.value = FailedState(Disconnected)
            return
        }
        // Only RunningState and ReadingResultState count as in flight; while runCalibration()
        // waits for the device to switch, the state is still IdleState, so a second start() in
        // that window cancels the waiting pass and launches a new one.
        if (state.value == RunningState || state.value == ReadingResultState) {
            AppLogger.log("[Calib360] start ignored — a session is already in flight", LogCategory.EnvisionSession)
            return
        }
        // The checks run in a fixed order and the first one that fails blocks the start: firmware, status,
        // observation mode, GPS fix, time, compass, then in terrestrial mode something to aim at (horizon or POIs held).
        val status = envisionSession.store.statusFlow(id).value
        val missing = when {
            // The == true makes a missing Koin context, store or banner set count as no firmware
            // block.
            GlobalContext.getOrNull()?.getOrNull<EnvisionControlStore>()?.calibrationBannerUuids?.value?.contains(id) == true -> FailureKind.Firmware
            // A null snapshot stops here, so the later branches can read status as non-null
            // through the smart cast.
            status == null -> FailureKind.StatusUnavailable
            status.resolveMode() !in setOf(CalibrationStep.Landscape, CalibrationStep.Skymap, CalibrationStep.Compass) -> FailureKind.Mode
            !status.hasFlag(2) -> FailureKind.Gps
            !status.hasFlag(3) -> FailureKind.Time
            !status.hasFlag(4) -> FailureKind.Compass
            // The or of the two counts is zero only when both are zero: 0 segments and 3 POIs
            // gives 3 and passes.
            mode == CalibrationMode.LANDSCAPE && (status.silhouetteSegments.toInt() or status.poiCount.toInt()) == 0 -> FailureKind.NothingToAim
            else -> null
        }
        if (missing != null) {
            AppLogger.logWarning("[Calib360] start refused locally — missing $missing", LogCategory.EnvisionSession)
            state.value = FailedState(MissingPrerequisiteKey(missing))
            // The list is indexed by missing.ordinal, so its order must follow the declaration
            // order of FailureKind.
            val reasons = listOf("gps_fix", "time_sync", "compass", "observation_mode", "nothing_to_aim_at", "status_unavailable", "firmware_unsupported")
            reportBlocked(reasons[missing.ordinal], mode, id)
            return
        }
        this.mode.value = mode
        state.value = IdleState
        // The previous job is cancelled before the new one is stored, so job always names the
        // latest pass, which is the one reset() cancels.
        job?.cancel()
        job = scope.launch { runCalibration(mode, id) }
    }

    /** Takes over a calibration that the binoculars [uuid] already run (started before the flow opened):
     *  waits, as a started pass does, for them to leave the step, then reads the result. */
    fun adoptExistingSession(uuid: UUID) {
        job?.cancel()
        // The state goes straight to RunningState because the device is already in the step; no
        // switch is awaited and no started event is sent.
        state.value = RunningState
        job = scope.launch {
            // A null status also satisfies this predicate, so losing the status ends the wait just
            // as leaving the step does.
            envisionSession.store.statusFlow(uuid).first { it?.resolveMode() != CalibrationStep.AnchorCalibration }
            state.value = ReadingResultState
            readResult(uuid)
        }
    }

    /** Starts the calibration on the device, waits for the session to enter and
     *  leave the anchor calibration step, then reads the result. */
    suspend fun runCalibration(mode: CalibrationMode, uuid: UUID) {
        val device = findDevice(uuid)
        if (device == null) {
            state.value = FailedState(Disconnected)
            return
        }
        val writer = DeviceCommandWriter(device, envisionSession)
        try {
            val side = when (mode) {
                CalibrationMode.LANDSCAPE -> ViewSide.Landscape
                CalibrationMode.SKYMAP -> ViewSide.Skymap
            }
            // The callback is empty and a returning write only means the packet went out; whether
            // the device accepted it is judged from the status flow below.
            writer.write(
                "startCalibration(${side.name})",
                PacketEncoder.buildPacket(Command.START_CALIBRATION, byteArrayOf(side.code))
            ) { }
        } catch (e: Exception) {
            // Cancellation is rethrown so that reset() stops the pass instead of it being reported
            // as disconnected.
            if (e is CancellationException) throw e
            AppLogger.logError("[Calib360] start write failed: ${e.message}", LogCategory.EnvisionSession)
            state.value = FailedState(Disconnected)
            reportBlocked("not_connected", mode, uuid)
            return
        }

        // If the status does not show AnchorCalibration within 2.5 s, the pass ends as Refused
        // with the reason "start_refused".
        if (!awaitSwitch(CalibrationStep.AnchorCalibration, uuid, 2_500L)) {
            AppLogger.logWarning(
                "[Calib360] no switch to calibration within 2500ms — refused",
                LogCategory.EnvisionSession
            )
            state.value = FailedState(Refused)
            reportBlocked("start_refused", mode, uuid)
            return
        }

        AppLogger.log("[Calib360] session running ($mode)", LogCategory.EnvisionSession)
        state.value = RunningState
        EnvisionAnalytics.sendEventForDevice(
            "envision_calibration_started",
            uuid,
            mapOf("mode" to mode.analyticsName)
        )
        // Suspends with no timeout until the status leaves the step or becomes null; apart from
        // cancellation, this is the only way the running phase ends.
        envisionSession.store.statusFlow(uuid).first { it?.resolveMode() != CalibrationStep.AnchorCalibration }

        AppLogger.log("[Calib360] session over — reading the result", LogCategory.EnvisionSession)
        state.value = ReadingResultState
        readResult(uuid)
    }

    /** Sends the stop command; failures are ignored. */
    suspend fun stopCalibration(uuid: UUID) {
        // Returns silently for an unknown device, and runCatching swallows any failure of the
        // write.
        val device = findDevice(uuid) ?: return
        val writer = DeviceCommandWriter(device, envisionSession)
        runCatching {
            writer.write(
                "stopCalibration",
                PacketEncoder.buildPacket(Command.STOP_CALIBRATION, ByteArray(0))
            ) { }
        }
    }

    /** Reads the anchor telemetry frame (up to 4 attempts, 3 s apart) and maps
     *  its status to an outcome. */
    private suspend fun readResult(uuid: UUID) {
        val session = envisionSession.getSession(uuid) ?: run {
            state.value = FailedState(Unreadable)
            return
        }

        // Holds only the latest attempt's exception, for the final warning.
        var lastError: Throwable? = null
        // Each attempt waits up to 4 s for the reply, and a 3 s pause follows every attempt but
        // the last, so a frame that never arrives fails after at most 4×4 + 3×3 = 25 s.
        repeat(4) { attempt ->
            try {
                // The request goes out with command code 162, and only a reply carrying 163 is
                // accepted.
                val response = session.transport.exchange(
                    bytes = PacketEncoder.buildPacket(Command.GET_ANCHOR_TELEMETRY, ByteArray(0)),
                    command = 162u,
                    expectedCommand = 163u,
                    timeoutMs = 4_000L
                )

                val anchorEntries = PacketDecoder.decodeAnchorTelemetry(response.payload)
                val newResult: CalibrationOutcome = when (anchorEntries.status()) {
                    CalibrationResult.Success -> {
                        // toUByte reads the score as unsigned, so a raw -56 becomes 200;
                        // countOneBits turns a sector mask of 0b1011 into 3.
                        val q = anchorEntries.quality
                        ScoredOutcome(
                            q.scoreX10.toUByte().toInt(),
                            q.sectorMask.countOneBits()
                        )
                    }

                    CalibrationResult.NothingChanged -> SuccessOutcome
                    CalibrationResult.NoCalibration -> PendingOutcome
                    CalibrationResult.SaveFailed -> CancelledOutcome
                }

                val resultLine = anchorEntries.describe()
                AppLogger.log("[Calib360] result — $resultLine → $newResult", LogCategory.EnvisionSession)

                // The refresh runs in the sync service's own scope, so it neither delays the
                // result nor is cancelled with this job; it is skipped when Koin has no
                // DeviceSyncService.
                GlobalContext.getOrNull()?.getOrNull<DeviceSyncService>()?.let { sync ->
                    val deviceId = uuid.toString()
                    sync.scope.launch { sync.refreshCalibration(uuid, deviceId) }
                }

                // The result is written before the state, so the outcome is already set when
                // FinishedState is published.
                result.value = newResult
                state.value = FinishedState(newResult)
                val outcomeLabel = when (newResult) {
                    is ScoredOutcome -> "success"
                    SuccessOutcome -> "unchanged"
                    PendingOutcome -> "no_calibration"
                    CancelledOutcome -> "not_saved"
                }
                reportResult(outcomeLabel, anchorEntries, uuid)
                return
            } catch (e: Exception) {
                // A failure at any point of the attempt (exchange, decoding or mapping) leads to
                // the next attempt instead of ending the pass.
                if (e is CancellationException) throw e
                lastError = e
            }

            // There is no pause after the fourth attempt; the loop falls through to the failure
            // path at once.
            if (attempt + 1 < 4) {
                delay(3_000L)
            }
        }

        AppLogger.logWarning(
            "[Calib360] result unreadable after 4 attempts (${lastError?.message})",
            LogCategory.EnvisionSession
        )
        // Both this path and a missing session at the start of readResult() end in Unreadable, but
        // only this one reports an analytics result.
        state.value = FailedState(Unreadable)
        reportResult("unreadable", null, uuid)
    }

    /** Waits until the session's machine reports [step].
     *  Returns false on timeout */
    private suspend fun awaitSwitch(
        step: CalibrationStep,
        uuid: UUID,
        timeoutMs: Long
    ): Boolean {
        // If the status already shows the step, first returns at once with the current value.
        val flow = envisionSession.store.statusFlow(uuid)
        // withTimeoutOrNull yields null on timeout, which the elvis turns into false.
        return withTimeoutOrNull(timeoutMs) {
            flow.first { it?.resolveMode() == step }
            true
        } ?: false
    }

    /** Reports that the calibration could not be started. */
    private fun reportBlocked(reason: String, mode: CalibrationMode, uuid: UUID) {
        EnvisionAnalytics.sendEventForDevice(
            "envision_calibration_blocked",
            uuid,
            mapOf(
                "reason" to reason,
                "mode" to mode.analyticsName
            )
        )
    }

    /** Reports the calibration outcome, with the quality figures when a frame was read. */
    private fun reportResult(outcome: String, telemetry: AnchorTelemetry?, uuid: UUID) {
        // LinkedHashMap keeps insertion order, so outcome and mode come first in the event.
        val properties = LinkedHashMap<String, Any>()
        properties["outcome"] = outcome
        // Uses the controller's mode flow, not a parameter, so a pass entered through
        // adoptExistingSession() or one read after reset() reports "unknown".
        properties["mode"] = mode.value?.analyticsName ?: "unknown"
        // Telemetry is null only on the unreadable path, where the event carries just the outcome
        // and the mode.
        if (telemetry != null) {
            val q = telemetry.quality
            // The score and sector figures use the same conversions as readResult(); the angles
            // are rounded to whole degrees and the fit figures to one decimal through
            // roundToTenth.
            properties.putAll(
                mapOf(
                    "score" to q.scoreX10.toUByte().toInt(),
                    "sectors" to q.sectorMask.countOneBits(),
                    "anchors" to telemetry.entries.size,
                    "largest_gap_deg" to q.largestGapDeg.roundToInt(),
                    "span_deg" to q.spanDeg.roundToInt(),
                    "balance_r2" to q.balanceR2.roundToTenth(),
                    "residual_rms_deg" to q.residualRmsDeg.roundToTenth(),
                    "loo_p90_deg" to q.looP90Deg.roundToTenth(),
                    "loo_worst_deg" to q.looWorstDeg.roundToTenth(),
                    "dof" to q.dof.toUByte().toInt(),
                    "ref_norm_ut" to telemetry.activeReferenceNorm.roundToInt(),
                    "is_consistent" to q.hasSector(0),
                    "has_outlier" to q.hasSector(1),
                    "is_model_valid" to q.hasSector(2),
                    "is_model_restored" to q.hasSector(3),
                    "did_save_fail" to q.hasSector(4)
                )
            )
        }
        EnvisionAnalytics.sendEventForDevice("envision_calibration_result", uuid, properties)
    }

    /** Cancels the running pass and resets to idle. */
    fun reset() {
        // Cancelling only stops the local pass; nothing is sent to the device, which
        // stopCalibration() does separately.
        job?.cancel()
        job = null
        state.value = IdleState
        result.value = null
        mode.value = null
    }

}
