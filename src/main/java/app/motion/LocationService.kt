package app.motion

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

/**
 * Background stop monitor of follow mode: while it runs, the fused location provider hands fixes
 * to [LocationUpdateCallback], which forwards each one to [handler].
 */
class LocationService(private val context: Context) {
    /** Receives every fix while the monitor runs; null drops them. */
    var handler: ((UniLocation) -> Unit)? = null

    var backgroundMonitorActive = false
        private set

    /** Whether the monitor runs (backgroundMonitorActive), under the name the follow-mode handler reads. */
    val running: Boolean get() = backgroundMonitorActive

    private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }
    private val callback = LocationUpdateCallback(this)

    @SuppressLint("MissingPermission")
    fun startBackgroundMonitor() {
        if (backgroundMonitorActive) return
        // Balanced power every 10 s: enough to tell moving from stopped without GPS at full rate.
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L).build()
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
        backgroundMonitorActive = true
        MapHelpers.logInfo(AppLogger.getInstance(), "[RalbeNiaBackgroundStopMonitor] started", LogCategory.EnvisionFollowMode)
    }

    fun stopBackgroundMonitor() {
        if (!backgroundMonitorActive) return
        client.removeLocationUpdates(callback)
        backgroundMonitorActive = false
        MapHelpers.logInfo(AppLogger.getInstance(), "[RalbeNiaBackgroundStopMonitor] stopped", LogCategory.EnvisionFollowMode)
    }
}
