/*
 * Keeps ObservationStore in step with three kinds of incoming value, chosen by mode. Mode 0
 * records the pipeline ViewMode. On entering or leaving enhanced vision it resets the frame-count
 * anchor and local counters and posts the start or stop event to the bound device. Mode 1 turns a
 * gotoInfo pair into the stored goto verdict and at most one goto event. Mode 2, or any other
 * value, launches SyncTargetCoroutine for a non-zero Long while the telemetry flag is false. Each
 * call returns Unit.
 */
package app.observation3

import app.discovery.ViewMode
import app.events2.EnhancedVisionStartedEvent
import app.events2.EnhancedVisionStoppedEvent
import app.events2.GotoCancelledEvent
import app.events2.GotoFailedEvent
import app.events2.GotoFinishedEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.AppStateStore
import app.observation.ObservationViewModel
import app.ui.scaffold.EvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dispatches on mode: 0 takes a ViewMode, 1 takes a nullable Pair whose first is the goto success
 * flag, and any other value takes a nullable Long.
 */
class PipelineObserver(val store: ObservationStore, val telemetry: ObservationViewModel, val mode: Int) : Function1<Any?, Any> {

    /**
     * Secondary constructor with the arguments in swapped order; mode 2 selects the else branch,
     * which handles a Long.
     */
    constructor(telemetry: ObservationViewModel, store: ObservationStore) : this(store, telemetry, 2)

    /**
     * The cast in each branch throws when p0 has the wrong type; mode 0 also throws on null, while
     * the other modes accept null and then do nothing.
     */
    override fun invoke(p0: Any?): Any {
        when (mode) {
            0 -> {
                p0 as ViewMode
                // The previous mode is read before the write, so receiving the same mode again
                // does nothing beyond the write.
                val prev = store.pipelineModeFlow.getValue()
                store.pipelineModeFlow.setValue(p0)
                if (prev != p0) {
                    AppLogger.logInfo(
                        "[ObservationStore] pipelineMode: $prev → $p0",
                        LogCategory.AppObservation
                    )
                    // Any real mode change settles a pending auto request, the same call
                    // AutoReleaseTimeoutJob makes after its 8000 ms timeout.
                    store.settleAutoRequest("pipeline mode changed")
                    val wasEv = ObservationStore.isEnhancedVisionMode(prev)
                    val isEv = ObservationStore.isEnhancedVisionMode(p0)
                    val v4 = telemetry.frameCountLiveData.getValue()
                    val local = store.frameCountFlow.getValue()
                    AppLogger.logInfo(
                        "[FrameCount] pipeline transition wasEV=$wasEv isEV=$isEv, v4.frameCount=$v4, local=$local",
                        LogCategory.AppObservation
                    )
                    // Entering enhanced vision makes the telemetry frame count at that moment the
                    // anchor (0 if unset) and resets the local count; e.g. telemetry at 120 gives
                    // anchor 120 and local 0.
                    if (!wasEv && isEv) {
                        store.gotoAnchor = telemetry.frameCountLiveData.getValue() as Int? ?: 0
                        store.frameCountFlow.setValue(0)
                        store.lastTimestamp = 0
                        AppLogger.logInfo(
                            "[FrameCount] EV session start → anchor=${store.gotoAnchor}, local=0",
                            LogCategory.AppObservation
                        )
                        // The started event is posted only when a device is bound; with none, the
                        // counters still reset but nothing is sent.
                        val dev = store.getBoundDevice()
                        if (dev != null) store.getCamera()
                            .post(EnhancedVisionStartedEvent, dev)
                    } else if (wasEv && !isEv) {
                        // Leaving enhanced vision clears the anchor, local count, elapsed goto
                        // time, timestamp and the app state's selected object, all before the
                        // stopped event is posted.
                        store.gotoAnchor = 0
                        store.frameCountFlow.setValue(0)
                        store.gotoElapsedFlow.setValue(0L)
                        store.lastTimestamp = 0
                        // telemetryLazy must yield an AppStateStore here; any other type makes the
                        // cast throw.
                        val appState = store.telemetryLazy.getValue() as AppStateStore
                        appState.selectedObject.setValue(null)
                        val dev = store.getBoundDevice()
                        if (dev != null) store.getCamera()
                            .post(EnhancedVisionStoppedEvent, dev)
                    }
                }
                return Unit
            }

            1 -> {
                val p02 = p0 as Pair<*, *>?
                run {
                    // A null pair means no gotoInfo, and the branch changes nothing.
                    if (p02 == null) return@run
                    // A GotoInferenceJob that runs after this point finds lastGotoTargetFlow set
                    // and returns without inferring a verdict.
                    store.cancelFallback("telescope reported gotoInfo")
                    store.focusMotorFlow.setValue(false)
                    // first must be a non-null Boolean; a null or another type throws here, after
                    // the fallback has already been cancelled.
                    val success = p02.first as Boolean
                    val prevTarget = store.lastGotoTargetFlow.getValue()
                    store.lastGotoTargetFlow.setValue(success)
                    // Only a change of verdict acts: true followed by true logs, sends and posts
                    // nothing, while null to false or true to false goes through.
                    if (prevTarget != success) {
                        AppLogger.logInfo(
                            "[ObservationStore] isGotoSuccess: ${if (success) "SUCCESS" else "FAILED"}",
                            LogCategory.AppObservation
                        )
                        val v4 = telemetry.frameCountLiveData.getValue()
                        val local = store.frameCountFlow.getValue()
                        AppLogger.logInfo(
                            "[FrameCount] gotoFinished success=$success, v4.raw=$v4, local=$local",
                            LogCategory.AppObservation
                        )
                        // The command packet goes to the sequencer before clearGotoState, and both
                        // run for success and failure alike.
                        EvUtils.sendCommandPacket(store.getSequencer())
                        store.clearGotoState(if (success) "gotoValidated" else "gotoFinished")
                        // Auto mode or an in-progress cancel counts as cancelled; these flags are
                        // read after clearGotoState has run.
                        val wasCancelled =
                            (store.autoModeFlow.getValue() as Boolean || store.cancellingFlow.getValue() as Boolean)
                        // homingFlow true counts as an orientation failure and suppresses every
                        // goto event unless the goto was cancelled.
                        val orientationFailed = store.homingFlow.getValue() as Boolean
                        AppLogger.logInfo(
                            "[ObservationStore] Goto event: value=${if (success) "success" else "failed"}, wasCancelled=$wasCancelled, orientationFailed=$orientationFailed",
                            LogCategory.AppObservation
                        )
                        // Event choice: cancelled gives GotoCancelledEvent whatever success says;
                        // otherwise homing gives no event; otherwise success gives
                        // GotoFinishedEvent and failure gives GotoFailedEvent. With no bound
                        // device, no event is posted.
                        val dev = store.getBoundDevice()
                        if (dev != null) {
                            if (wasCancelled) {
                                store.getCamera()
                                    .post(GotoCancelledEvent, dev)
                                return@run
                            }
                            if (orientationFailed) return@run
                            if (success) {
                                store.getCamera()
                                    .post(GotoFinishedEvent, dev)
                            } else {
                                store.getCamera()
                                    .post(GotoFailedEvent, dev)
                            }
                        }
                    }
                }
                return Unit
            }

            else -> {
                // A null flag in flagLiveData counts as false, so a sync starts only for a
                // non-zero value while the flag is false or unset.
                val p03 = p0 as Long?
                val linkUp = telemetry.flagLiveData.getValue() as Boolean? ?: false
                if (p03 != null && p03 != 0L && !linkUp) {
                    // SyncTargetCoroutine runs in the store's scope on the IO dispatcher, so
                    // invoke returns before it finishes, and cancelling that scope cancels it.
                    store.scope.launch(Dispatchers.IO) {
                        SyncTargetCoroutine(p03, store)
                    }
                }
                return Unit
            }
        }
    }
}
