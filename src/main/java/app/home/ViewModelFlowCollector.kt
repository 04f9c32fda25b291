package app.home

import app.catalog.*
import app.catalog2.*
import app.science.*
import app.tour2.*
import app.navigation.*
import kotlinx.coroutines.CoroutineScope

// Forwards the tour's center-on requests to the catalog store and scene.
class ViewModelFlowCollector(
    private val viewModel: TourSession,
    private val controller: CatalogStore,
    private val scope: CoroutineScope,
    private val eventSink: SceneCoordinator,
) {
    suspend fun run() {
        // Suspends while requestCenterOn is collected. Each request goes to the kind 1 collector.
        viewModel.requestCenterOn.collect(ActionFlowCollector(kind = 1, first = controller, second = scope, third = eventSink))
    }
}
