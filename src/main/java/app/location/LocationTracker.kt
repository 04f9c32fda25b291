/*
 * Obtains the device location on demand and as a continuous GPS stream, and publishes it through
 * state flows for observers. checkPermissions runs once from init with firstCheck true, and maps
 * the location-service switch and the fine-location grant onto permissionState and statusState.
 * requestLocation takes one fix, through the Play services client when Play services report
 * SUCCESS and otherwise through a single LocationManager GPS update. It then fills locationState
 * and lastSnapshot and persists the fix to shared preferences. startUpdates registers the tracker
 * itself as the GPS listener, so later fixes arrive in onLocationChanged and refresh the same
 * flows. Every fix passes through toLocationFix, which converts altitude using either the OS value
 * or a lazily loaded geoid grid shared through geoidCache.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import app.data.geo.Available
import app.data.geo.Idle
import app.data.geo.LocationCoordinate
import app.data.geo.LocationFetching
import app.data.geo.LocationPermissionStatus
import app.data.geo.LocationSource
import app.data.geo.LocationStatus
import app.data.geo.Unavailable
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filelog.AnalyticsLogger
import app.geoid.readGeoidGrid
import app.logging.MapHelpers
import app.priority.LocationPriority
import app.settings2.SettingsStore
import app.updates.UpdateState
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.internal.location.zzbi
import com.google.android.gms.location.Priority
import com.fentavel.uniModulesAndroid.uniLocationModule.errors.LocationError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.math.floor

/**
 * Handles foreground location acquisition and continuous tracking via the Android Location APIs.
 */
class LocationTracker(
    private val activity: Activity,
    private val storage: SettingsStore,
    private val geoidCache: GeoidCache,
) : LocationListener {

    /**
     * Evaluated once at construction. When Play services are not reported as SUCCESS, no client is
     * built and requestLocation always takes the LocationManager path.
     */
    private val fusedAvailable =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
    /**
     * Null exactly when fusedAvailable is false; requestLocation checks both before it chooses the
     * fused path.
     */
    private val fusedClient: zzbi? =
        if (fusedAvailable) zzbi(activity) else null
    /**
     * Shared by the one-shot fallback in requestLocationManagerFix and by the continuous updates
     * that startUpdates registers and removes.
     */
    private val locationManager =
        activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Latest coordinate, with altitude already converted by toLocationFix. Both requestLocation
     * and onLocationChanged write it, and it stays null until the first fix.
     */
    val locationState = MutableStateFlow<LocationCoordinate?>(null)
    /**
     * The same fix as locationState, repackaged as UniLocation. It is stamped with the wall-clock
     * time in whole seconds when it is stored, not with the fix's own time.
     */
    val lastSnapshot = MutableStateFlow<UniLocation?>(null)
    val permissionState =
        MutableStateFlow(LocationPermissionStatus.NOT_DETERMINED)
    /**
     * Set to ACTIVE once startUpdates registers for GPS updates, and reset to null if that
     * registration throws SecurityException.
     */
    val updateState = MutableStateFlow<UpdateState?>(null)
    /**
     * Written only through setStatus. It starts as Idle, but init's checkPermissions immediately
     * replaces that with Available or Unavailable.
     */
    val statusState = MutableStateFlow<LocationStatus>(Idle)

    /**
     * Only read here, by startUpdates, for the update interval and the default minimum distance.
     */
    private var priority = LocationPriority.BEST

    init {
        // Initial check: a permission that is neither granted nor explained yet counts as NOT_DETERMINED
        checkPermissions(
            activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED,
            firstCheck = true,
        )
    }

    /**
     * Decision order matters. A disabled location service wins over a granted permission and
     * yields DISABLED, and a grant yields AUTHORIZED_ALWAYS. Otherwise the status becomes
     * Unavailable and the rationale flag decides SHOULD_SHOW_RATIONALE. Only when no rationale is
     * due does firstCheck separate NOT_DETERMINED from DENIED.
     */
    fun checkPermissions(
        isGranted: Boolean,
        firstCheck: Boolean,
    ) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!manager.isLocationEnabled) {
            setStatus(Unavailable)
            permissionState.value = LocationPermissionStatus.DISABLED
            return
        }

        if (isGranted) {
            setStatus(Available)
            permissionState.value = LocationPermissionStatus.AUTHORIZED_ALWAYS
            return
        }

        val shouldShowRationale =
            activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

        setStatus(Unavailable)

        if (shouldShowRationale) {
            permissionState.value = LocationPermissionStatus.SHOULD_SHOW_RATIONALE
            return
        }

        if (firstCheck) {
            permissionState.value = LocationPermissionStatus.NOT_DETERMINED
        } else {
            permissionState.value = LocationPermissionStatus.DENIED
        }
    }

    /**
     * Sets LocationFetching, then throws AuthorizationDenied when the fine-location check returns
     * PERMISSION_DENIED. Otherwise it waits for one fix from the fused or fallback path, either of
     * which throws LocationUnavailable after 15 seconds without a result. On either exception
     * statusState is left at LocationFetching.
     */
    @SuppressLint("MissingPermission")
    @Throws(LocationError.AuthorizationDenied::class, LocationError.LocationUnavailable::class)
    suspend fun requestLocation(ask: (Array<out String>) -> Unit): LocationCoordinate {
        setStatus(LocationFetching)

        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        val check = activity.checkSelfPermission(permission)
        if (check == PackageManager.PERMISSION_DENIED) {
            throw LocationError.AuthorizationDenied()
        }
        if (check != PackageManager.PERMISSION_GRANTED) {
            val shouldShowRequestPermissionRationale =
                activity.shouldShowRequestPermissionRationale(permission)
            if (shouldShowRequestPermissionRationale) {
                ask(arrayOf(permission))
            } else {
                setStatus(Unavailable)
            }
        }

        val client = fusedClient

        MapHelpers.logInfo(
            AppLogger.instance,
            "[LocationService] requestLocation() — using ${if (fusedAvailable) "FusedLocationProviderClient" else "LocationManager fallback"}",
            LogCategory.AppLocation,
        )

        // Both helpers suspend until a fix arrives or 15 000 ms pass. The fused path is taken only
        // when Play services were available at construction and the client exists.
        val g =
            if (fusedAvailable && client != null) {
                requestFusedLocation(client)
            } else {
                requestLocationManagerFix()
            }
        setStatus(Available)

        val g_latitude = g.latitude
        val g_longitude = g.longitude
        val g_altitude = g.altitude
        val g_verticalAccuracy = g.verticalAccuracy
        val g_horizontalAccuracy = g.horizontalAccuracy
        val g_source = g.source
        val g_speed = g.speed
        // Built by copying the fix field by field; LocationSource.parse converts the provider
        // string set by toLocationFix.
        val g1 = UniLocation(
            latitude = g_latitude,
            longitude = g_longitude,
            altitude = g_altitude,
            verticalAccuracy = g_verticalAccuracy,
            horizontalAccuracy = g_horizontalAccuracy,
            timestamp = System.currentTimeMillis() / 1000,
            source = LocationSource.parse(g_source),
            speed = g_speed,
        )
        locationState.value = g
        lastSnapshot.value = g1
        // The !! throws NullPointerException when storage has no context, and by then both flows
        // are already updated. The coordinates are narrowed to Float because they are written with
        // putFloat, and apply() queues the write instead of blocking.
        val edit1 = storage.context!!.getSharedPreferences("uni_location_persistence", Context.MODE_PRIVATE).edit()
        edit1.putFloat("uni.location.lastGPS.latitude", g_latitude.toFloat())
        edit1.putFloat("uni.location.lastGPS.longitude", g_longitude.toFloat())
        edit1.putFloat("uni.location.lastGPS.altitude", g_altitude.toFloat())
        edit1.putBoolean("uni.location.lastGPS.hasSaved", true)
        edit1.apply()
        MapHelpers.logDebug(
            "[LocationPersistence] Saved: $g_latitude, $g_longitude, $g_altitude",
            LogCategory.LocationStore,
        )

        return g
    }

    /**
     * Asks the client once for a high-accuracy current location, with no cancellation token. A
     * success carrying a null location, any failure, and the 15 000 ms timeout all produce null,
     * and null ends in LocationUnavailable.
     */
    @SuppressLint("MissingPermission")
    @Throws(LocationError.LocationUnavailable::class)
    private suspend fun requestFusedLocation(client: zzbi): LocationCoordinate {
        val coordinate = withTimeoutOrNull(15_000) {
            suspendCancellableCoroutine<LocationCoordinate?> { cont ->
                client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                    .addOnSuccessListener { location ->
                        cont.resume(location?.toLocationFix())
                    }
                    .addOnFailureListener {
                        cont.resume(null)
                    }
            }
        }
        return coordinate ?: throw LocationError.LocationUnavailable()
    }

    /**
     * Registers a throwaway listener for GPS updates with zero minimum time and distance, and
     * keeps only the first fix it receives.
     */
    @SuppressLint("MissingPermission")
    @Throws(LocationError.LocationUnavailable::class)
    private suspend fun requestLocationManagerFix(): LocationCoordinate {
        val coordinate = withTimeoutOrNull(15_000) {
            suspendCancellableCoroutine<LocationCoordinate> { cont ->
                val listener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        // Unregistering on the first callback makes the listener deliver a single
                        // fix. The isActive check skips resuming a continuation that the timeout
                        // has already cancelled.
                        locationManager.removeUpdates(this)
                        if (cont.isActive) {
                            cont.resume(location.toLocationFix())
                        }
                    }
                }
                // On the 15 s timeout, withTimeoutOrNull cancels the continuation and this handler
                // removes the listener, so GPS updates stop.
                cont.invokeOnCancellation { locationManager.removeUpdates(listener) }
                // Callbacks are delivered on the activity's main looper, so the suspended
                // coroutine is resumed from the main thread.
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    0L,
                    0f,
                    listener,
                    activity.mainLooper,
                )
            }
        }
        return coordinate ?: throw LocationError.LocationUnavailable()
    }

    /**
     * Receives the continuous updates registered by startUpdates. Unlike requestLocation, it sets
     * Available on every fix and refreshes both flows, but writes nothing to shared preferences.
     */
    override fun onLocationChanged(location: Location) {
        setStatus(Available)
        val g = location.toLocationFix()
        locationState.value = g

        val g_latitude = g.latitude
        val g_longitude = g.longitude
        val g_altitude = g.altitude
        val g_verticalAccuracy = g.verticalAccuracy
        val g_horizontalAccuracy = g.horizontalAccuracy
        val g_source = g.source
        val g_speed = g.speed
        val g1 = UniLocation(
            latitude = g_latitude,
            longitude = g_longitude,
            altitude = g_altitude,
            verticalAccuracy = g_verticalAccuracy,
            horizontalAccuracy = g_horizontalAccuracy,
            timestamp = System.currentTimeMillis() / 1000,
            source = LocationSource.parse(g_source),
            speed = g_speed,
        )
        lastSnapshot.value = g1
    }

    /**
     * The remaining LocationListener callbacks are empty, so provider changes never alter
     * statusState or permissionState here.
     */
    override fun onStatusChanged(
        provider: String?,
        status: Int,
        extras: Bundle?,
    ) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    fun setStatus(status: LocationStatus) {
        statusState.value = status
    }

    /**
     * Restarts GPS updates; [distance] overrides the priority's minimum distance (meters) when given.
     */
    @SuppressLint("MissingPermission")
    fun startUpdates(distance: Double?) {
        // Removing this listener first turns the call into a restart: the earlier registration is
        // dropped before the new interval and distance are applied.
        val updateState2 = UpdateState.ACTIVE
        locationManager.removeUpdates(this)
        updateState.value = updateState2
        try {
            // A distance of 25.0 becomes 25f, and with null the priority's minDistance applies.
            // This tracker is the listener, so each fix arrives in onLocationChanged on the main
            // looper.
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                priority.minTimeMs,
                distance?.toFloat() ?: priority.minDistance,
                this,
                activity.mainLooper,
            )
        } catch (e: SecurityException) {
            updateState.value = null
            setStatus(Unavailable)
        }
    }

    /**
     * Converts an Android [Location] to a [LocationCoordinate].
     *
     * On API 34+ an OS-provided MSL altitude is used directly. Otherwise, when the geoid grid is
     * loaded, the method computes the EGM96 geoid undulation (N) at the fix's lat/lon via bilinear
     * interpolation, logs the correction at INFO level, and applies **MSL altitude = HAE − N**.
     * If the grid is unavailable (e.g. missing asset), the raw HAE value is returned as a fallback.
     */
    private fun Location.toLocationFix(): LocationCoordinate {
        val latitude = latitude
        val longitude = longitude

        val mslAltitude: Double
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && hasMslAltitude()) {
            val osMsl = mslAltitudeMeters
            MapHelpers.logInfo(
                AppLogger.instance,
                "[MslAltitudeResolver] branch=OS_API34" +
                    "  hae=${"%.2f".format(altitude)}m" +
                    " msl=${"%.2f".format(osMsl)}m" +
                    "  lat=$latitude lon=$longitude",
                LogCategory.AppLocation,
            )
            mslAltitude = osMsl
        } else {
            // Synchronized on the shared cache so that only one caller reads the asset, and a
            // loaded grid is reused by every later fix. After an IOException, failed stays true,
            // the asset is not opened again, and every later fix takes the HAE fallback.
            val geoidGrid: GeoidGrid? =
                synchronized(geoidCache) {
                    if (geoidCache.grid == null && !geoidCache.failed) {
                        try {
                            // use closes both the asset stream and its buffered wrapper, also when
                            // readGeoidGrid throws.
                            geoidCache.grid = geoidCache.context.assets.open("geoid/egm96-15.pgm").use { input ->
                                input.buffered().use { readGeoidGrid(it) }
                            }
                            MapHelpers.logInfo(
                                AppLogger.instance,
                                "[MslAltitudeResolver] EGM96 grid loaded (${geoidCache.grid!!.width}x${geoidCache.grid!!.height}, offset=${geoidCache.grid!!.offset}, scale=${geoidCache.grid!!.scale})",
                                LogCategory.AppLocation,
                            )
                        } catch (e: IOException) {
                            geoidCache.failed = true
                            AppLogger.log(
                                "[MslAltitudeResolver] Failed to load EGM96 grid: ${e.message}",
                                e,
                                AnalyticsLogger.WARN,
                                LogCategory.AppLocation,
                            )
                        }
                    }
                    geoidCache.grid
                }

            if (geoidGrid != null) {
                // Kotlin's % keeps the sign of the dividend, so -10.0 % 360.0 is -10.0, which is
                // then shifted to 350.0. A longitude of 370.0 becomes 10.0.
                val lonMod = longitude % 360.0
                val lon360 = if (lonMod < 0.0) lonMod + 360.0 else lonMod
                val clampedLat = latitude.coerceIn(-90.0, 90.0)
                val columns = geoidGrid.width
                val lastRow = geoidGrid.height - 1
                // Rows run from latitude 90 at row 0 down to -90 at lastRow, so the spacing is
                // 180/lastRow degrees. For a 5-row grid the spacing is 45°, and latitude 30 gives
                // rowPos 1.333, row0 1, row1 2 and fy 0.333.
                val rowPos = (90.0 - clampedLat) / (180.0 / lastRow)
                // Each column spans 360/columns degrees. For 8 columns, lon360 350 gives colPos
                // 7.78.
                val colPos = lon360 / (360.0 / columns)
                val row0 = floor(rowPos).toInt().coerceIn(0, lastRow)
                // At latitude -90, rowPos equals lastRow, so row0 and row1 are both lastRow and fy
                // is 0, which keeps every row index in range.
                val row1 = if (row0 + 1 <= lastRow) row0 + 1 else lastRow
                val fy = rowPos - row0
                val colFloor = floor(colPos)
                // Longitude wraps around, so neighbouring columns are taken modulo the grid width
                val col0 = colFloor.toInt().mod(columns)
                // In the 8-column example, col0 is 7 and col1 wraps to 0 with fx 0.78, blending
                // the last column with the first across the 0° meridian.
                val col1 = (col0 + 1).mod(columns)
                val fx = colPos - colFloor
                // Bilinear interpolation of the undulation between the four surrounding grid points
                val n = geoidGrid.valueAt(col0, row0) * (1.0 - fx) * (1.0 - fy) +
                    geoidGrid.valueAt(col1, row0) * fx * (1.0 - fy) +
                    geoidGrid.valueAt(col0, row1) * (1.0 - fx) * fy +
                    geoidGrid.valueAt(col1, row1) * fx * fy
                // For example, an HAE of 100 m with N of 30 m gives 70 m.
                val msl = altitude - n
                MapHelpers.logInfo(
                    AppLogger.instance,
                    "[MslAltitudeResolver] branch=EGM96     hae=${"%.2f".format(altitude)}m" +
                        " N=${"%.2f".format(n)}m" +
                        " msl=${"%.2f".format(msl)}m" +
                        "  lat=$latitude lon=$longitude",
                    LogCategory.AppLocation,
                )
                mslAltitude = msl
            } else {
                MapHelpers.logWarning(
                    "[MslAltitudeResolver] branch=FALLBACK_HAE" +
                        "  hae=${"%.2f".format(altitude)}m (no MSL correction)" +
                        " lat=$latitude lon=$longitude",
                    LogCategory.AppLocation,
                )
                mslAltitude = altitude
            }
        }

        // Speed is -1.0 when the fix has none, and source falls back to "unknown" when provider is
        // null. Both accuracies are widened from Float to Double.
        return LocationCoordinate(
            latitude = latitude,
            longitude = longitude,
            altitude = mslAltitude,
            verticalAccuracy = verticalAccuracyMeters.toDouble(),
            horizontalAccuracy = accuracy.toDouble(),
            source = provider ?: "unknown",
            speed = if (hasSpeed()) speed.toDouble() else -1.0,
        )
    }
}
