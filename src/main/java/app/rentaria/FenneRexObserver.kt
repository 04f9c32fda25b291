package app.rentaria

import fennerex.models.PFState
import app.data.listeners.DataListener
import poi.Category

/**
 * Follows the terrain module's state for the container's lifetime: each state that FenneRexModule
 * publishes is handed to [update]. Never returns normally.
 */
internal suspend fun ModuleContainer.observeFenneRex(
    update: (PFState) -> Unit,
    updateCategories: (Set<Category>) -> Unit,
    updateDataListener: (DataListener) -> Unit,
) {
    moduleLoader.state.collect { update(it) }
}
