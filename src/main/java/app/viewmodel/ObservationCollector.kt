/*
 * Feeds ExploreViewModel's sorted rows into a DispatchingCollector bound to the catalog view
 * model; run suspends while collecting.
 */
package app.viewmodel

import app.explore.ExploreViewModel
import app.observation.DispatchingCollector

class ObservationCollector(private val viewModel: CatalogViewModel) {

    suspend fun run() {
        ExploreViewModel.instance.sortedRowsView.collect(
            DispatchingCollector(viewModel, 18)
        )
    }
}
