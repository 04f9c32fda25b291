package app.observation3

import app.device.DeviceId
import app.events2.GotoFinishedEvent
import app.events2.GotoInterruptedEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.delay

/**
 * Infers a goto verdict when no `gotoInfo` has arrived [ObservationStore.fallbackDelayMillis] after
 * the goto ended, falling back to the tracking bit of the slew state.
 *
 * [telescope] is the device id taken when the job was created: if it no longer resolves to a
 * device, the inferred verdict is not sent.
 */
class GotoInferenceJob(private val store: ObservationStore, private val telescope: DeviceId?) {

    /**
     * Runs once, after fallbackDelayMillis.
     */
    suspend fun execute() {
        val delayMs = store.fallbackDelayMillis
        delay(delayMs)
        // A verdict that has already been recorded, reported or inferred, is never overwritten.
        if (store.lastGotoTargetFlow.getValue() != null) return
        // Nothing to infer while auto mode, cancelling or a goto is in progress.
        if (store.autoModeFlow.getValue() as Boolean) return
        if (store.cancellingFlow.getValue() as Boolean) return
        if (store.gotoInProgressFlow.getValue() as Boolean) return
        val bit = store.slewTrackingFlow.getValue() as Boolean
        AppLogger.logWarning(
            "[ObservationStore] No gotoInfo ${delayMs}ms after the goto ended — falling back to the tracking bit: ${if (bit) "SUCCESS" else "INTERRUPTED"}",
            LogCategory.AppObservation
        )
        // The focus flag is set to true here, while the reported path in PipelineObserver sets it
        // to false.
        store.focusMotorFlow.setValue(true)
        store.lastGotoTargetFlow.setValue(bit)
        store.clearGotoState(if (bit) "gotoValidated (inferred)" else "gotoInterrupted (inferred)")
        // State is cleared before this lookup, so it is reset even when no event can be posted.
        val dev = if (telescope != null) store.getDevice().findDevice(telescope) else null
        if (dev == null) {
            AppLogger.logWarning(
                "[ObservationStore] Inferred goto verdict not sent — bound telescope is gone",
                LogCategory.AppObservation
            )
            return
        }
        store.getCamera().post(if (bit) GotoFinishedEvent else GotoInterruptedEvent, dev)
    }
}

/** Runs the goto inference for [telescope]; SwitchFlowCollector re-arms it after each goto. */
suspend fun writeGotoInferenceCoroutine(store: ObservationStore, telescope: DeviceId?) = GotoInferenceJob(store, telescope).execute()
