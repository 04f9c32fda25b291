/*
 * Logs the new coordinates, then force-reloads the catalog held by the store's catalog bridge.
 */
package app.location3

import app.data.geo.UniLocation
import app.logging.MapHelpers

class UpdateCatalogLocation(
    private val store: QuaratorStore,
    private val location: UniLocation,
) {
    fun run() {
        MapHelpers.logDebug("[UniCatalogBridge] updateLocation: ${location.latitude}, ${location.longitude}", app.filelog.LogCategory.AppQuaratorRenderer)
        store.catalogBridge.catalog.loadObjects2(forceRefresh = true)
    }
}
