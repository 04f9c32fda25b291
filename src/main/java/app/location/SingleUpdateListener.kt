/*
 * Listens for one location fix only. It unregisters itself, then resumes the coroutine with the
 * converted fix. Provider callbacks do nothing.
 */
package app.location

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import kotlinx.coroutines.CancellableContinuation

class SingleUpdateListener(private val locator: LocationTracker, private val continuation: CancellableContinuation<Any?>) : LocationListener {
    override fun onLocationChanged(location: Location) {
        // Removing the listener first stops later fixes from any provider from reaching the
        // already-resumed continuation.
        locator.locationManager.removeUpdates(this)
        val c = continuation
        if (c.isActive) {
            c.resumeWith(Result.success(locator.toLocationFix(location)))
        }
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }
}
