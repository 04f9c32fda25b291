/*
 * Screens each askForAlignment verdict, then stores it in the store's homing flow. When the
 * verdict changes from false to true, it becomes an orientation failure: alignment is cleared, the
 * goto request and goto state end, a command packet goes through the sequencer, and
 * AlignmentFailed is posted for the bound device. The first rising verdict that arrives while
 * resetPending is set and no goto is requested is checked against the link's current goto info.
 * That verdict is dropped unless the goto was not accepted, had mode 3, and ran outside the SUN
 * pipeline.
 */
package app.observation3

import app.discovery.AppController
import app.discovery.ViewMode
import app.events2.AlignmentFailed
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.ui.scaffold.EvUtils
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 0 of the R8-merged StateEmitter, moved out of it: takes the view model's askForAlignment
 * verdicts (AlignmentWatchJob) into the store's homing flow, which asks the live view for
 * orientation help.
 */
class AskForAlignmentCollector(private val store: ObservationStore) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val newValue = value
        val store = this.store
        // Read before the write below, so the rising-edge tests compare against the previous
        // verdict. The cast relies on the homing flow holding a Boolean, which its false initial
        // value provides.
        val oldValue = store.getHomingFlow().getValue() as Boolean
        MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] askForAlignment: old=" + oldValue + " new=" + newValue, LogCategory.AppObservation)
        // Only a true that follows false is screened, and only while resetPending is set. A true
        // that arrives while a goto is requested skips the screen and is stored.
        if (newValue && !oldValue && store.resetPending) {
            if (!(store.getGotoRequestedFlow().getValue() as Boolean)) {
                // Cleared before the check, so even a dropped verdict ends the screening and later
                // verdicts go straight to the homing flow.
                store.resetPending = false
                // A throwing currentState is wrapped as a failure and then treated as no
                // state.
                val stateResult: Any? = try {
                    AppController.INSTANCE_HOLDER.getInstance().linkManager.currentState()
                } catch (error: Throwable) {
                    EvUtils.wrapThrowable(error)
                }
                val obsaLin = stateResult as? ObsaLin
                val goToInfo = obsaLin?.goToInfo
                val pipelineMode = obsaLin?.pipelineMode
                // Missing state or goto info, an accepted goto, a mode other than 3, or the SUN
                // pipeline each drop the verdict. Example: accepted=false, mode 3 and pipeline
                // UNKNOWN keep it.
                if (goToInfo == null || goToInfo.accepted || goToInfo.mode != 3.toByte() || pipelineMode == ViewMode.SUN) {
                    MapHelpers.logWarning("[ALIGN-TRACE] askForAlignment=true dropped — a goto was in flight on the previous frame (tracking=" + store.getSlewTrackingFlow().getValue() + "), the goto owns this verdict", LogCategory.AppObservation)
                    // Returning here leaves the homing flow at false, so a later true is again a
                    // rising edge.
                    return
                } else {
                    MapHelpers.logWarning("[ALIGN-TRACE] askForAlignment=true KEPT — the goto failed for want of alignment (reason=Unaligned pipeline=" + pipelineMode + "), showing the same help as a failed orientation", LogCategory.AppObservation)
                }
            }
        }
        // Written for every verdict that gets this far, including false and repeats. The steps
        // below run only on a change to true.
        store.getHomingFlow().setValue(newValue)
        if (oldValue != newValue) {
            if (newValue) {
                val category = LogCategory.AppObservation
                MapHelpers.logWarning("[ObservationStore] askOrientationHelp: alignment failed, showing help", category)
                MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] → Sending AlignmentFailed event", category)
                store.setAligned("askForAlignment true (v4: aligning ended without tracking/goto)", false)
                store.getGotoRequestedFlow().setValue(false)
                EvUtils.sendCommandPacket(store.getSequencer())
                // gotoRequested was already set false above. clearGotoState clears it again,
                // together with gotoInProgress and cancelling, and cancels the goto timeout.
                store.clearGotoState("orientationFailed")
                val device = store.getBoundDevice()
                // With no bound telescope (no id, or the device is no longer connected), the event
                // is skipped but the store changes above remain.
                if (device != null) {
                    store.getCamera().send(AlignmentFailed, device)
                }
            }
        }
    }
}
