/*
 * Runs one observation-setup pass per visible period, guarded by the done flag. When the main
 * device is on a science acquisition job, or the science store has a pending end screen, it routes
 * to the science sheet and leaves done unset. Otherwise it binds the observation store to the
 * hosting ViewModelStoreOwner when the main device is a telescope, then marks done. Finally it
 * consumes any queued catalog action and, after a short delay, passes an observe target to the
 * sink.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModelStoreOwner
import app.actions.*
import app.astro.*
import app.catalog.*
import app.devices.*
import app.filelog.*
import app.location3.*
import app.logging.*
import app.observation2.*
import app.science.*
import app.science.model.AcquisitionStep
import app.storage3.*
import app.util2.*
import device.*
import kotlinx.coroutines.delay
import mivelor.*

// Sets up the observation store once the screen is visible, then runs a pending catalog action.
class ObservationSetupEffect(
    private val context: Context,
    private val sink: AppStateStore,
    private val isVisible: State<Boolean>,
    private val done: MutableState<Boolean>,
    private val mainTarget: State<UniDevice?>,
    private val observationStore: ObservationStoreSetup,
) {
    suspend fun run() {
        if (!isVisible.value || done.value) {
            // Resetting done when the screen is hidden lets the next visible period run setup
            // again; a screen that is hidden and not yet done just returns.
            if (!isVisible.value && done.value) done.value = false
            return
        }
        val scienceStore = AppContext.get(UniScienceStore::class.java)
        val device = mainTarget.value
        val isScience = device?.currentJob?.type == JobType.SCIENCE_ACQUISITION
        val stage = scienceStore.stageState.value
        // A dark-frame stage or the persisted pending_end_screen flag counts as a pending end
        // screen even when no science job is running.
        val pendingEnd = UniScienceStore.darkFrameStages.contains(stage) ||
            scienceStore.prefs.getBoolean("pending_end_screen", false)
        // A science run (or its pending end screen) takes over: show the science sheet instead
        if (isScience || pendingEnd) {
            // pendingMode is filled only when empty, falling back to Occultation if no session was
            // persisted.
            if (scienceStore.pendingMode == null) {
                val session = scienceStore.loadPersistedSession()
                scienceStore.pendingMode = session?.mode ?: AcquisitionStep.Occultation
            }
            AppPresentationCoordinator.presentHomeSheet(ActiveSheet.Science)
            AppPresentationCoordinator.clearObservationRequest()
            return
        }
        // If the context is not a ViewModelStoreOwner, the bind step is skipped without logging,
        // yet done is still set below.
        val owner = context as? ViewModelStoreOwner
        owner?.let {
            val telescope = (observationStore.stateLazy.value as DevicesStateStore).mainDeviceFlow.value
            if (telescope?.type == DeviceType.TELESCOPE) {
                observationStore.bind(owner, telescope)
                logInfo(AppLogger.instance, "[AppScreenStore] setupObservationStore complete", LogCategory.AppObservation)
            } else {
                val deviceType = telescope?.type ?: "nil"
                logWarning("[AppScreenStore] setupObservationStore skipped — main is not a telescope (type: $deviceType)", LogCategory.AppObservation)
            }
        }
        done.value = true
        var obj: GalbeTec? = null
        // The action is cleared before it is handled, so it runs at most once; a
        // ShowInQuaratorEvent is consumed without setting a target.
        AppPresentationCoordinator.mutableCatalogAction.value?.let { action ->
            AppPresentationCoordinator.mutableCatalogAction.value = null
            AppPresentationCoordinator.mutableDismissFavorites.value = false
            logInfo(AppLogger.instance, "Executing pending catalog action: $action", LogCategory.AppPresentation)
            when (action) {
                is ObserveEvent -> obj = action.obj
                is ShowInQuaratorEvent -> {}
            }
        }
        val target = obj ?: return
        delay(500L)
        sink.setTargetObject(target)
    }
}
