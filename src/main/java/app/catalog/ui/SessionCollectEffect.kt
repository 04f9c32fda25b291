package app.catalog.ui

import fennerex.models.PFState
import app.rentaria.ModuleContainer

/**
 * 🔄 Session collect effect
 * Reloads the viewpoint of the current PFState; failures are ignored
 */
suspend fun SessionCollectEffect(viewModel: ModuleContainer) {
    // runCatching absorbs a failed PFState cast or a loadViewpoint failure; the result is
    // discarded.
    runCatching {
        val pfState = viewModel.state.value as PFState
        val vp = pfState.currentVP

        viewModel.loadViewpoint(vp)
    }
}
