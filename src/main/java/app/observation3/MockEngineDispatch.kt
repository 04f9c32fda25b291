package app.observation3

import app.di.ServiceLocator
import app.events.UniEventManager
import app.maps.util.ActivityBusyChecker
import device.UniDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal object MockEngineDispatch {
    /**
     * SupervisorJob keeps one failed mock coroutine from cancelling the others launched on this
     * scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob())

    /**
     * Handle to the running mock goto so a cancel request can stop it. It is null when none is
     * stored.
     */
    var gotoJob: Job? = null

    /** The running simulation, goto or alignment: only one runs at a time. */
    var job: Job?
        get() = gotoJob
        set(value) { gotoJob = value }

    /** The telescope link and the device that the running simulation stands for. */
    var binding: Pair<Any, UniDevice>? = null

    fun bind(link: Any, device: UniDevice) {
        binding = link to device
    }

    suspend fun completeAlignment(target: UniDevice, viewModel: ObservationStore) = alignmentCompletion(target, viewModel)
}

// Hands a mock-engine event for the device to the event manager, if one is registered.
internal fun CoroutineScope.dispatch(event: ActivityBusyChecker, observationSpec: UniDevice) {
    val eventManager = ServiceLocator.container?.let { it.registry.rootScope.get(UniEventManager::class, null) as UniEventManager? }
    eventManager?.checkBusy(event = event, observationSpec = observationSpec)
}
