@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.observation3

import androidx.datastore.preferences.core.Preferences
import app.data.PreferenceKeys
import app.data.PreferenceValue
import app.discovery.AppController
import app.discovery.ViewMode
import app.events2.AlignmentFailed
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.offline.UniOfflineDataManager
import app.ui.scaffold.EvUtils
import com.google.maps.android.compose.CameraPositionState as ApiClient
import kotlin.Result.Failure as CoroutineFailure
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import com.fentavel.unicore.core.ObsaLin
import device.UniDevice
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind picks both the branch and what target and holder must be. Kind 0 needs an ObservationStore
 * target, kind 1 a service plus an IntRef, kinds 2 and 3 a downstream FlowCollector, any other
 * kind an ApiClient plus UniOfflineDataManager.
 */
class StateEmitter(
    private val kind: Int,
    private val target: Any?,
    private val holder: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val newValue = value as Boolean
                val store = this.target as ObservationStore
                // Read before setValue below, so this is the previous value and edge checks
                // compare against it.
                val oldValue = store.getHomingFlow().getValue() as Boolean
                MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] askForAlignment: old=" + oldValue + " new=" + newValue, LogCategory.AppObservation)
                // Filtering runs only on a rising edge while resetPending is set and no goto is
                // requested. resetPending is cleared before the verdict, so it is consumed once.
                if (newValue && !oldValue && store.resetPending) {
                    if (!(store.getGotoRequestedFlow().getValue() as Boolean)) {
                        store.resetPending = false
                        // A throwing currentState is wrapped as CoroutineFailure and then treated
                        // as no state.
                        val stateResult: Any? = try {
                            AppController.INSTANCE_HOLDER.getInstance().getLinkManager().currentState()
                        } catch (error: Throwable) {
                            EvUtils.wrapThrowable(error)
                        }
                        val obsaLin = (if (stateResult is CoroutineFailure) null else stateResult) as ObsaLin?
                        val goToInfo = obsaLin?.getGoToInfo()
                        val pipelineMode = obsaLin?.getPipelineMode()
                        // Kept only when a non-accepted goto of mode 3 exists outside SUN. Any
                        // missing state or goto info drops it.
                        if (goToInfo == null || goToInfo.getAccepted() || goToInfo.getMode() != 3 || pipelineMode == ViewMode.SUN) {
                            MapHelpers.logWarning("[ALIGN-TRACE] askForAlignment=true dropped — a goto was in flight on the previous frame (tracking=" + store.getSlewTrackingFlow().getValue() + "), the goto owns this verdict", LogCategory.AppObservation)
                            // Returning here skips setValue, so the homing flow keeps its old
                            // value and a later true is still a rising edge.
                            return
                        } else {
                            MapHelpers.logWarning("[ALIGN-TRACE] askForAlignment=true KEPT — the goto failed for want of alignment (reason=Unaligned pipeline=" + pipelineMode + "), showing the same help as a failed orientation", LogCategory.AppObservation)
                        }
                    }
                }
                store.getHomingFlow().setValue(newValue)
                // Side effects fire once per false-to-true change. Repeated true or a change to
                // false only updates the flow.
                if (oldValue != newValue) {
                    if (newValue) {
                        val category = LogCategory.AppObservation
                        MapHelpers.logWarning("[ObservationStore] askOrientationHelp: alignment failed, showing help", category)
                        MapHelpers.logInfo(AppLogger.instance, "[ObservationStore] → Sending AlignmentFailed event", category)
                        // Order matters: clear aligned and gotoRequested, send the packet, clear
                        // goto state, then notify the bound device. With no bound device the event
                        // is skipped.
                        store.setAligned("askForAlignment true (v4: aligning ended without tracking/goto)", false)
                        store.getGotoRequestedFlow().setValue(false)
                        EvUtils.sendCommandPacket(store.getSequencer())
                        store.clearGotoState("orientationFailed")
                        val device = store.getBoundDevice()
                        if (device != null) {
                            store.getCamera().send(AlignmentFailed.INSTANCE, device)
                        }
                    }
                }
            }
            1 -> {
                val state = value as RalbeNiaFirmwareUpdateScreenState
                val service = this.target as RalbeNiaForegroundService
                val progressPercent = RalbeNiaForegroundService.Companion.progressPercent(state)
                val state2 = this.holder as Ref.IntRef
                // holder keeps the last percent across emissions, so the foreground notification
                // refreshes only when the percent changes, not on every state.
                if (progressPercent != state2.element) {
                    state2.element = progressPercent
                    service.updateForeground()
                }
            }
            2 -> {
                val prefs = value as Preferences
                // A missing key yields a PreferenceValue holding null rather than no emission.
                val storedValue = PreferenceValue(prefs.get(PreferenceKeys.VALUE) as String?)
                (this.target as FlowCollector<Any?>).emit(storedValue)
            }
            3 -> {
                // Emits the first device whose id equals holder's, or null when none matches, so
                // downstream sees the device disappear.
                val devices = value as List<UniDevice>
                var match: Any? = null
                for (device in devices) {
                    if (device.getId() == (this.holder as UniDevice).getId()) {
                        match = device
                        break
                    }
                }
                (this.target as FlowCollector<Any?>).emit(match)
            }
            else -> {
                // Ignores value. Any null link in the chain skips the bounds update silently.
                val mapInteractionHandler = (this.target as ApiClient).projection
                if (mapInteractionHandler != null) {
                    val controller = mapInteractionHandler.visibleRegion
                    if (controller != null) {
                        val mapProjection = controller.latLngBounds
                        if (mapProjection != null) {
                            val visibleBounds = mapProjection
                            if (visibleBounds != null) {
                                (this.holder as UniOfflineDataManager).onVisibleBoundsChanged(visibleBounds)
                            }
                        }
                    }
                }
            }
        }
    }
}
