/*
 * Recomputes the catalog result through the state worker, using the store's user location and the
 * given sky window and time mode.
 */
package app.catalog

import app.data.geo.SkyWindow
import app.install.StateWorker
import app.wits.SkyWindowMode

private class ReloadCoroutine(
    private val repository: StateWorker,
    private val store: CatalogStore,
    private val skyWindow: SkyWindow,
    private val timeMode: SkyWindowMode,
) {

    suspend fun run(): CatalogResult {
        // The duration is fixed at 24 hours, so callers choose only the window and the mode.
        return repository.computeCatalog(
            location = store.getUserLocation(),
            skyWindow = skyWindow,
            witsDurationHours = 24,
            witsTimeMode = timeMode,
        )
    }
}
