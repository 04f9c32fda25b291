package terrain

import app.data.geo.UniLocation

/**
 * What SceneCoordinator.loadScene asks of its terrain bridge (app.quarator.catalog.TerrainBridge):
 * start the terrain for a location; false when it could not be started.
 */
interface TerrainListener {
    suspend fun initialize(location: UniLocation): Boolean
}
