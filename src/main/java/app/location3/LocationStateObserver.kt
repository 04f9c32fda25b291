/*
 * Forwards every permission value of the holder's location tracker into the store; collecting a
 * StateFlow never ends by itself, so only cancellation stops this.
 */
package app.location3

import app.holder.ValueHolder
import app.location.LocationTracker
import kotlinx.coroutines.flow.asStateFlow

class LocationStateObserver(private val source: ValueHolder, private val store: LocationStore)  {
    suspend fun run() {
        val holder = source
        // Throws ClassCastException if the holder's target is not a LocationTracker.
        val obj = holder.target as LocationTracker
        val state = obj.permissionState
        val coll = LocationStoreCollector(store, 0)
        val flow = state.asStateFlow()
        flow.collect(coll)
    }
}
