/*
 * Simulates switching Enhanced Vision for a device after a short wait. It updates the store's
 * pipeline mode, sets or clears the app state's selected object, and sends the matching started or
 * stopped event.
 */
package app.observation3

import app.di.ServiceLocator
import app.discovery.ViewMode
import app.events2.EnhancedVisionStartedEvent
import app.events2.EnhancedVisionStoppedEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.AppStateStore
import app.logging.MapHelpers
import device.UniDevice
import kotlinx.coroutines.delay

internal suspend fun enhancedVisionToggle(enabled: Boolean, viewModel: ObservationStore, device: UniDevice) {
    // Waits 500 ms when enabled is true and 1000 ms otherwise, before any state changes.
    delay(if (enabled) 500L else 1000L)
    val appState = ServiceLocator.container?.let { it.registry.rootScope.get(AppStateStore::class, null) as AppStateStore? }
    val name = device.name
    // When enabled is true, the store goes to live view, the selection is cleared and the stopped
    // event is sent. When it is false, the store switches to enhanced vision mode, a time stamp is
    // stored and the started event is sent.
    if (enabled) {
        viewModel.pipelineModeFlow.value = ViewMode.LIVE_VIEW
        viewModel.enhancedVisionFlow.value = false
        if (appState != null) {
            appState.selectedObject.value = null
        }
        MockEngineDispatch.scope.dispatch(event = EnhancedVisionStoppedEvent, observationSpec = device)
        MapHelpers.logInfo(AppLogger.instance, "[MockEngine] Enhanced Vision stopped on '$name'", LogCategory.AppObservation)
    } else {
        viewModel.pipelineModeFlow.value = ViewMode.ENHANCED_VISION
        viewModel.enhancedVisionFlow.value = false
        if (appState != null) {
            // Start time in seconds
            appState.selectedObject.value = System.currentTimeMillis() / 1000.0
        }
        MockEngineDispatch.scope.dispatch(event = EnhancedVisionStartedEvent, observationSpec = device)
        MapHelpers.logInfo(AppLogger.instance, "[MockEngine] Enhanced Vision started on '$name'", LogCategory.AppObservation)
    }
}
