/*
 * Turns fused-location results into UniLocation values and passes them to the LocationService's
 * handler. Only the newest fix in each batch is used. It is logged, then forwarded if a handler is
 * set.
 */
package app.motion

import app.data.geo.LocationSource
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback(private val service: LocationService) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        // An empty batch returns here, with nothing logged or forwarded.
        val location = result.locations.lastOrNull() ?: return
        // Time goes from milliseconds to whole seconds, so 12_345 ms becomes 12 s. A fix without
        // speed gets -1.0, the value StopDetector.ingest treats as missing through its speed >=
        // 0.0 check.
        val uni = UniLocation(
            latitude = location.latitude,
            longitude = location.longitude,
            altitude = location.altitude,
            verticalAccuracy = location.verticalAccuracyMeters.toDouble(),
            horizontalAccuracy = location.accuracy.toDouble(),
            timestamp = location.time / 1000L,
            source = LocationSource.GPS,
            speed = if (location.hasSpeed()) location.speed.toDouble() else -1.0,
        )
        MapHelpers.logInfo(
            AppLogger.getInstance(),
            "[RalbeNiaBackgroundStopMonitor] location update — lat: ${
                "%.6f".format(location.latitude)
            }, lon: ${"%.6f".format(location.longitude)}, accuracy: ${
                "%.1f".format(
                    location.accuracy
                )
            }m, speed: ${"%.2f".format(uni.speed)}m/s",
            LogCategory.EnvisionFollowMode
        )
        // With a null handler the fix is logged but then dropped.
        service.handler?.invoke(uni)
    }
}
