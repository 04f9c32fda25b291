/*
 * Binds a LocationUpdater to two fixed UniLocation arguments, and invokeAction passes them to it
 * in constructor order.
 */
package app.quarator.catalog

import app.compose.callbacks.LocationUpdater
import app.data.geo.UniLocation

class ActionInvoker(private val action: LocationUpdater, private val firstArg: UniLocation, private val secondArg: UniLocation) {
    suspend fun invokeAction() {
        action.invoke(firstArg, secondArg)
    }
}
