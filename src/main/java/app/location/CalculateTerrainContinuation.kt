/*
 * Suspends until one location update arrives from the network or GPS provider, whichever reports
 * first. A SingleUpdateListener resumes the coroutine with that fix.
 */
package app.location

import app.ui.compose.CallbackLambda

suspend fun awaitLocationUpdate(locator: LocationTracker): Any? {
    return kotlinx.coroutines.suspendCancellableCoroutine { impl ->
        val listener = SingleUpdateListener(locator, impl)
        val isNetworkEnabled = locator.locationManager.isProviderEnabled("network")
        val isGpsEnabled = locator.locationManager.isProviderEnabled("gps")
        val context = locator.activity

        // Both providers share one listener, so the first fix from either one ends the wait. If
        // neither provider is enabled, nothing is requested and the coroutine stays suspended
        // until it is cancelled.
        if (isNetworkEnabled) {
            val priority = locator.priority
            locator.locationManager.requestLocationUpdates("network", priority.minTime, priority.minDistance, listener, context.getMainLooper())
        }
        if (isGpsEnabled) {
            val priority = locator.priority
            locator.locationManager.requestLocationUpdates("gps", priority.minTime, priority.minDistance, listener, context.getMainLooper())
        }
        impl.invokeOnCancellation(CallbackLambda(17, locator, listener))
    }
}
