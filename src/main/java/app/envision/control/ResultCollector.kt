package app.envision.control

import app.data.geo.UniLocation

/** Reloads the store's viewpoint for each received location. */
class ResultCollector(
    private val store: EnvisionControlStore,
) {
    /**
     * Suspends until loadViewpoint finishes for this location.
     */
    suspend operator fun invoke(location: UniLocation) {
        store.loadViewpoint(location)
    }

    /** The same load in the form EnvisionTransferSender.prepare calls it: whether it loaded. */
    suspend fun loadViewPoint(location: UniLocation): Boolean = store.loadViewpoint(location)
}
