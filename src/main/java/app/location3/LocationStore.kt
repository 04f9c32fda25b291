package app.location3

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import app.data.geo.Idle
import app.data.geo.LocationCoordinate
import app.data.geo.LocationFetchFailed
import app.data.geo.LocationFetching
import app.data.geo.LocationPermissionStatus
import app.data.geo.LocationSource
import app.data.geo.LocationStatus
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location.LocationTracker
import com.fentavel.uniModulesAndroid.uniLocationModule.core.LocationForegroundService
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The phone's own position: the location permission status, whether a fetch runs or failed, and
 * the last fix, which is the user's location too outside manual mode. Fixes come from the activity's
 * location tracker ([module]): the fused provider with Play services, else the system's GPS; GPS
 * fixes are saved so that the next start has a position at once. One instance, held by Koin.
 */
class LocationStore(@JvmField val context: Context, private val userContext: UserContextStore) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Set by the activity once: its [LocationTracker], through which fixes are fetched. */
    var initialized = false
    var module: Any? = null
    private val tracker get() = module as LocationTracker
    private var monitoring: Job? = null

    @JvmField
    val permissionState = MutableStateFlow(LocationPermissionStatus.NOT_DETERMINED)
    val permissionStateFlow: StateFlow<LocationPermissionStatus> get() = permissionState
    val permissionStatus: StateFlow<LocationPermissionStatus> get() = permissionState

    /** True from a permission request until its result arrives. */
    val isRequestingPermission = MutableStateFlow(false)

    /** The provider's status, and the store's own fetch (LocationFetching / LocationFetchFailed / Idle). */
    @JvmField
    val modeFlow = MutableStateFlow<LocationStatus>(Idle)
    val fetchState = MutableStateFlow<LocationStatus>(Idle)

    private val location = MutableStateFlow<UniLocation?>(null)
    val locationStateReadOnly: StateFlow<UniLocation?> get() = location
    val locationFlow: StateFlow<UniLocation?> get() = location

    val fusedLocationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /** The permission as the system reports it now; a refusal already recorded stays DENIED. */
    fun checkPermission(): LocationPermissionStatus {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val status = when {
            granted -> LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE
            permissionState.value == LocationPermissionStatus.DENIED -> LocationPermissionStatus.DENIED
            else -> LocationPermissionStatus.NOT_DETERMINED
        }
        permissionState.value = status
        return status
    }

    /**
     * Asks for the permission again: granted already means a fix is fetched; otherwise the request
     * is marked pending until [onPermissionsResult].
     */
    fun requestPermission2() {
        if (checkPermission() == LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE) {
            startMonitoring2()
        } else {
            isRequestingPermission.value = true
        }
    }

    /** The result of the permission request: any grant starts monitoring, none records DENIED. */
    fun onPermissionsResult(result: Map<*, *>) {
        isRequestingPermission.value = false
        if (result.values.any { it == true }) {
            permissionState.value = LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE
            startMonitoring2()
        } else {
            permissionState.value = LocationPermissionStatus.DENIED
        }
    }

    /** The result of the location-settings resolution: the fetch is tried again. */
    fun onResolutionResult(result: ActivityResult) {
        AppLogger.debug("[LocationStore] resolution result: ${result.resultCode}", LogCategory.LocationStore)
        startMonitoring2()
    }

    fun requestLocation() = requestPermission2()

    /** Opens the app's system settings, where the user can grant the permission. */
    fun openSettings() {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Starts the tracker's GPS updates (until the first fix, which [LocationStoreCollector] takes);
     * without permission only the status is updated, and in manual location mode nothing is fetched.
     */
    fun startMonitoring2() {
        if (userContext.modeManualFlow.value) return
        if (checkPermission() != LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE) return
        fetchState.value = LocationFetching
        tracker.startUpdates(null)
        monitoring = scope.launch { tracker.lastSnapshot.filterNotNull().collect(LocationStoreCollector(this@LocationStore, 2)) }
        // The location foreground service keeps the updates coming while the app is in the background.
        ContextCompat.startForegroundService(context, foregroundService)
    }

    fun startMonitoring() = startMonitoring2()

    fun stopMonitoring2() {
        monitoring?.cancel()
        (module as? LocationTracker)?.let { context.getSystemService(LocationManager::class.java)?.removeUpdates(it) }
        context.stopService(foregroundService)
    }

    private val foregroundService get() = Intent(context, LocationForegroundService::class.java)

    fun updateLocation(uniLocation: UniLocation) {
        location.value = uniLocation
        fetchState.value = Idle
        if (!userContext.modeManualFlow.value) userContext.setLocation(uniLocation)
    }

    /** Keeps the fix for the next start, under the keys the location tracker reads. */
    fun saveLocation(uniLocation: UniLocation) {
        context.getSharedPreferences("uni_location_persistence", Context.MODE_PRIVATE).edit()
            .putFloat("uni.location.lastGPS.latitude", uniLocation.latitude.toFloat())
            .putFloat("uni.location.lastGPS.longitude", uniLocation.longitude.toFloat())
            .putFloat("uni.location.lastGPS.altitude", uniLocation.altitude.toFloat())
            .putBoolean("uni.location.lastGPS.hasSaved", true)
            .apply()
    }

    /**
     * Fetches a fresh fix through the tracker (within its 15 s). A failure leaves the last location
     * and sets [fetchState] to LocationFetchFailed.
     */
    suspend fun refreshLocation2() {
        if (checkPermission() != LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE) return
        fetchState.value = LocationFetching
        val fix = try {
            tracker.requestLocation {}
        } catch (e: Exception) {
            AppLogger.warning("[LocationStore] refresh failed: ${e.message}", LogCategory.LocationStore)
            null
        }
        if (fix == null) {
            fetchState.value = LocationFetchFailed
            return
        }
        updateLocation(fix.toUniLocation())
    }

    /**
     * A location within [timeoutMs]: the current one if known, else a refresh that is awaited.
     * @throws IllegalStateException when none arrives in time
     */
    suspend fun fetchLocationOnce(timeoutMs: Long): UniLocation {
        location.value?.let { return it }
        val refresh = scope.async { refreshLocation2() }
        var elapsed = 0L
        while (elapsed < timeoutMs) {
            location.value?.let { return it }
            if (refresh.isCompleted && location.value == null) break
            delay(POLL_MS)
            elapsed += POLL_MS
        }
        refresh.cancel()
        return location.value ?: throw IllegalStateException("No location within ${timeoutMs}ms")
    }

    fun cancelJobs() {
        scope.coroutineContext.cancelChildren()
        stopMonitoring2()
    }

    /** The tracker's fix as the user's location, stamped now as the tracker stamps its snapshots. */
    private fun LocationCoordinate.toUniLocation() = UniLocation(
        latitude, longitude, altitude, verticalAccuracy, horizontalAccuracy, System.currentTimeMillis() / 1000, LocationSource.parse(source), speed,
    )

    private companion object {
        const val POLL_MS = 250L
    }
}
