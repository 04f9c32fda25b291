/*
 * Tracks the device location from the configured LocationSource and delivers it to
 * LocationObserver callbacks. MANUAL mode uses coordinates saved in SettingsStore. System location
 * first seeds lastLocation from last-known fixes, then launches GPS or network update requests
 * depending on which permission is granted. Otherwise the location comes from externalProvider.
 * onLocationChanged filters fixes, stores them, notifies observers on a background coroutine and
 * saves accurate GPS coordinates. refreshCity reverse-geocodes lastLocation into a city name that
 * is saved and published, and the mode is saved on change and restored in init.
 */
package app.location2

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.settings2.SettingsStore
import app.util.GeoLocation
import app.util.JobHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UniLocationManager(context: Context): JobHolder(), LocationListener {
    /**
     * Guarded by synchronizing on the list itself in every add, remove, clear and dispatch.
     */
    @JvmField val listeners: ArrayList<LocationObserver>
    @JvmField val context: Context
    @JvmField var lastLocation: GeoLocation?
    @JvmField val locationManager: LocationManager
    /**
     * Saved under UNILOCATIONMANAGER_LASTKNOWMODE by setMode and read back in init.
     */
    var mode: LocationSource
    @JvmField var city: String
    /**
     * Fixed at construction from defaultUseSystemLocation; later changes to that default affect
     * only new instances.
     */
    val useSystemLocation: Boolean
    /**
     * These three flags are reset whenever updates are removed, so they reflect only requests made
     * since the last removal.
     */
    @JvmField var gpsRequested: Boolean
    @JvmField var networkRequested: Boolean
    @JvmField var passiveRequested: Boolean
    val scope: CoroutineScope
    /**
     * Read from SettingsStore on each call; these coordinates are written by setMode in MANUAL
     * mode and by GPS fixes of 1000 m accuracy or better.
     */
    fun getSavedLatitude(): Double {
        return SettingsStore(context).getDouble("UNILOCATIONMANAGER_LASTKNOWLATITUDE")
    }

    /**
     * Location is requested only if a mode is configured and hasPermission agrees; MANUAL always
     * counts as permitted.
     */
    override fun onCleared() {
        if (mode != LocationSource.NOT_CONFIGURED && hasPermission()) {
            requestLocation()
        }
    }

    /**
     * Unlike close, this also drops every observer and clears the STATE receiver callback.
     */
    override fun cancelJobs() {
        super.cancelJobs()
        synchronized(listeners) {
            listeners.clear()
        }
        locationManager.removeUpdates(this)
        gpsRequested = false
        networkRequested = false
        passiveRequested = false
        STATE.receiverCallback = null
    }

    override fun close() {
        super.close()
        locationManager.removeUpdates(this)
        gpsRequested = false
        networkRequested = false
        passiveRequested = false
    }

    fun getSavedLongitude(): Double {
        return SettingsStore(context).getDouble("UNILOCATIONMANAGER_LASTKNOWLONGITUDE")
    }

    /**
     * With system location this just returns lastLocation. Otherwise MANUAL returns lastLocation,
     * and other modes pull a fresh EVAppLocation from externalProvider. A missing provider or a
     * null result returns null but leaves the previous lastLocation unchanged.
     */
    fun getCurrentLocation(): GeoLocation? {
        if (!useSystemLocation) {
            if (mode == LocationSource.MANUAL) {
                return lastLocation
            }
            val provider = externalProvider
            val location: EVAppLocation?
            if (provider != null) {
                location = provider.invoke() as EVAppLocation?
            } else {
                location = null
            }
            if (location == null) {
                return null
            }
            // A timeMs of zero or less is replaced by the current wall-clock time.
            lastLocation = GeoLocation(if (location.isManual) LocationMode.MANUAL else LocationMode.GPS, 0.2f, 0.1f, location.latitude, location.longitude, location.altitude, 0.0f, if (location.timeMs <= 0L)
                System.currentTimeMillis() else location.timeMs)
        }
        return lastLocation
    }

    override fun onProviderDisabled(provider: String) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onLocationChanged(pLocation: Location) {
        pLocation.toString()
        // Only gps, network and passive fixes with accuracy in (0, 2000] are kept: accuracy 2500
        // or 0 is dropped. Passive and network fixes are both recorded as NETWORK.
        if ((pLocation.provider == "gps" || pLocation.provider == "network" || pLocation.provider == "passive") && pLocation.accuracy > 0.0f && pLocation.accuracy <= 2000.0f) {
            lastLocation = GeoLocation(if (pLocation.provider == "gps") LocationMode.GPS else LocationMode.NETWORK, 2000f, pLocation.accuracy, pLocation.latitude, pLocation.longitude, pLocation.altitude, pLocation.bearing, pLocation.time)
            // Observers are notified on a Default coroutine, not on the thread that delivered the
            // fix.
            scope.launch(Dispatchers.Default) { doRefreshLocation() }
            // Only GPS fixes of 1000 m or better overwrite the saved coordinates that MANUAL
            // fallback and last-position seeding read.
            if (pLocation.accuracy <= 1000.0f && pLocation.provider == "gps") {
                val settings = SettingsStore(context)
                settings.setDouble(pLocation.latitude, "UNILOCATIONMANAGER_LASTKNOWLATITUDE")
                settings.setDouble(pLocation.longitude, "UNILOCATIONMANAGER_LASTKNOWLONGITUDE")
            }
        }
    }

    /**
     * startCityRefresh is launched even when lastLocation is null; geocoding happens only when a
     * location exists. From API 33 it uses the listener form, and below that it uses the
     * geocodeLocation coroutine.
     */
    fun refreshCity() {
        scope.launch { startCityRefresh(this@UniLocationManager) }
        val location = lastLocation
        if (location != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                val geocoder = Geocoder(context)
                // Asynchronous reverse geocoding with a result listener
                geocoder.getFromLocation(location.latitude, location.longitude, 1, Geocoder.GeocodeListener { handleGeocodeResults(it) })
                return
            }
            scope.launch { geocodeLocation(this@UniLocationManager, location) }
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    fun handleGeocodeResults(list: List<android.location.Address>) {
        // An empty result or a null locality gives "???", the same value city starts with.
        city = if (list.isEmpty()) "???" else list.first().locality ?: "???"
        SettingsStore(context).setString(city, "UNILOCATIONMANAGER_LASTKNOWCITY")
        scope.launch { publishCity(this@UniLocationManager) }
    }

    /**
     * Outside MANUAL this depends only on the GPS provider being enabled, whatever the network
     * provider's state.
     */
    fun isLocationAvailable(): Boolean {
        if (mode == LocationSource.MANUAL) {
            return true
        }
        return locationManager.isProviderEnabled("gps")
    }

    /**
     * Only fine location permission is checked here; a coarse-only grant returns false.
     */
    fun hasPermission(): Boolean {
        when (mode) {
            LocationSource.NOT_CONFIGURED -> return false
            LocationSource.MANUAL -> return true
            else -> {
                return if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) true else false
            }
        }
    }

    /**
     * The new mode is saved before anything else. MANUAL stops updates, saves the given
     * coordinates (0.0 by default) and builds a manual location. NOT_CONFIGURED stops updates and
     * clears the location. Any other mode clears the location and calls requestLocation only when
     * pUpdateLocation is true.
     */
    fun setMode(pMode: LocationSource, oldLatitude: Double = 0.0, oldLongitude: Double = 0.0, pUpdateLocation: Boolean = false) {
        "mode: $pMode; mode at start of setMode: $mode"
        this.mode = pMode
        SettingsStore(context).setInt(mode.code, "UNILOCATIONMANAGER_LASTKNOWMODE")
        if (pMode == LocationSource.MANUAL) {
            locationManager.removeUpdates(this)
            gpsRequested = false
            networkRequested = false
            passiveRequested = false
            SettingsStore(context).setDouble(oldLatitude, "UNILOCATIONMANAGER_LASTKNOWLATITUDE")
            SettingsStore(context).setDouble(oldLongitude, "UNILOCATIONMANAGER_LASTKNOWLONGITUDE")
            lastLocation = GeoLocation(LocationMode.MANUAL, 0.2f, 0.1f, oldLatitude, oldLongitude, 0.0, 0.0f, System.currentTimeMillis())
            if (pUpdateLocation) {
                refreshCity()
                return
            }
        } else {
            // Only this branch and MANUAL remove updates; switching between system modes leaves
            // earlier provider requests registered.
            if (pMode == LocationSource.NOT_CONFIGURED) {
                locationManager.removeUpdates(this)
                gpsRequested = false
                networkRequested = false
                passiveRequested = false
                lastLocation = null
                return
            }
            lastLocation = null
            if (pUpdateLocation) {
                requestLocation()
            }
        }
    }

    /**
     * Observers are called while the list lock is held, so a callback that adds or removes
     * observers on the same thread would change the list during iteration.
     */
    private fun doRefreshLocation() {
        val observers = listeners
        synchronized(observers) {
            lastLocation?.let { location ->
                for (listener in listeners) {
                    listener.onLocation(location)
                }
            }
        }
    }

    /**
     * The current location, if any, is delivered before registration and outside the lock;
     * registering the same observer twice keeps a single entry.
     */
    fun addCallback(pCallback: LocationObserver) {
        lastLocation?.also { pCallback.onLocation(it) }
        synchronized(listeners) {
            if (!listeners.contains(pCallback)) {
                listeners.add(pCallback)
            }
        }
    }

    fun removeCallback(pCallback: LocationObserver) {
        synchronized(listeners) {
            if (listeners.contains(pCallback)) {
                listeners.remove(pCallback)
            }
        }
    }

    /**
     * NOT_CONFIGURED reports that no location is available. MANUAL rebuilds the location from
     * saved coordinates. System location seeds and then requests updates according to permission.
     * External location refreshes the city only when the provider returns a fix.
     */
    fun requestLocation() {
        if (mode == LocationSource.NOT_CONFIGURED) {
            scope.launch { reportLocationUnavailable(this@UniLocationManager) }
        } else {
            if (mode == LocationSource.MANUAL) {
                lastLocation = GeoLocation(
                    LocationMode.MANUAL,
                    0.2f,
                    0.1f,
                    getSavedLatitude(),
                    getSavedLongitude(),
                    0.0,
                    0.0f,
                    System.currentTimeMillis()
                )
                refreshCity()
            } else if (useSystemLocation) {
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    // Last-known fixes are tried in the order passive, gps, network; a fix whose
                    // latitude and longitude are both 0.0 counts as missing.
                    var passiveLocation = locationManager.getLastKnownLocation("passive")
                    if (passiveLocation == null || passiveLocation.latitude == 0.0 && passiveLocation.longitude == 0.0) {
                        passiveLocation = locationManager.getLastKnownLocation("gps")
                    }
                    if (passiveLocation == null || passiveLocation.latitude == 0.0 && passiveLocation.longitude == 0.0) {
                        passiveLocation = locationManager.getLastKnownLocation("network")
                    }
                    // Seeding happens only when the GPS provider is enabled and no location is
                    // held yet. Without a usable fix it falls back to the saved coordinates with
                    // accuracy 0 and time 0L.
                    if (isLocationAvailable()) {
                        if (lastLocation == null) {
                            if (passiveLocation != null && passiveLocation.latitude != 0.0 && passiveLocation.longitude != 0.0) {
                                this.lastLocation =
                                    GeoLocation(
                                        LocationMode.LAST_POSITION,
                                        Float.POSITIVE_INFINITY,
                                        passiveLocation.accuracy,
                                        passiveLocation.latitude,
                                        passiveLocation.longitude,
                                        passiveLocation.altitude,
                                        passiveLocation.bearing,
                                        passiveLocation.time
                                    )
                            } else {
                                this.lastLocation =
                                    GeoLocation(
                                        LocationMode.LAST_POSITION,
                                        Float.POSITIVE_INFINITY,
                                        0.0f,
                                        getSavedLatitude(),
                                        getSavedLongitude(),
                                        0.0,
                                        0.0f,
                                        0L
                                    )
                            }
                        }
                        refreshCity()
                    }
                    // Fine updates are requested on the Main dispatcher even when the GPS provider
                    // is disabled.
                    scope.launch(Dispatchers.Main) { requestFineLocationUpdates(this@UniLocationManager) }
                } else if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    var passiveLocation = locationManager.getLastKnownLocation("passive")
                    // Here either coordinate being 0.0 is enough to move from the passive fix to
                    // the network fix, and no GPS fix is consulted.
                    if (passiveLocation == null || passiveLocation.latitude == 0.0 || passiveLocation.longitude == 0.0) {
                        passiveLocation = locationManager.getLastKnownLocation("network")
                    }
                    // On the coarse path, seeding and city refresh do not depend on the GPS
                    // provider being enabled.
                    if (lastLocation == null) {
                        if (passiveLocation != null && passiveLocation.latitude != 0.0 && passiveLocation.longitude != 0.0) {
                            this.lastLocation =
                                GeoLocation(
                                    LocationMode.LAST_POSITION,
                                    Float.POSITIVE_INFINITY,
                                    passiveLocation.accuracy,
                                    passiveLocation.latitude,
                                    passiveLocation.longitude,
                                    passiveLocation.altitude,
                                    passiveLocation.bearing,
                                    passiveLocation.time
                                )
                        } else {
                            this.lastLocation =
                                GeoLocation(
                                    LocationMode.LAST_POSITION,
                                    Float.POSITIVE_INFINITY,
                                    0.0f,
                                    getSavedLatitude(),
                                    getSavedLongitude(),
                                    0.0,
                                    0.0f,
                                    0L
                                )
                        }
                    }
                    refreshCity()
                    scope.launch(Dispatchers.Main) { requestCoarseLocationUpdates(this@UniLocationManager) }
                } else {
                    // Neither fine nor coarse permission is granted, so only the unavailable
                    // report is launched.
                    scope.launch { reportLocationUnavailable(this@UniLocationManager) }
                }
            } else {
                if (getCurrentLocation() != null) {
                    refreshCity()
                }
            }
        }
    }

    companion object {
        @Volatile
        var externalProvider: (() -> Any?)? = null
        @Volatile
        var defaultUseSystemLocation: Boolean = true
        /**
         * Holds the shared manager, built through LocationManagerFactory.
         */
        @JvmField val STATE = LocationProviderBase(LocationManagerFactory)
        /** The manager, as the startup jobs read it; throws until STATE has created it. */
        val instance: UniLocationManager get() = STATE.requireValue()
    }

    init {
        this.context = context
        listeners = ArrayList()
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mode = LocationSource.NOT_CONFIGURED
        useSystemLocation = defaultUseSystemLocation
        city = "???"
        scope = CoroutineScope(Dispatchers.Default)
        lastLocation = null
        gpsRequested = false
        networkRequested = false
        passiveRequested = false
        val value = SettingsStore(context)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // A non-Int value under the mode key is overwritten with -1 through SettingsStore before
        // getInt reads it, because SharedPreferences.getInt throws ClassCastException for a value
        // of another type.
        if (prefs.contains("UNILOCATIONMANAGER_LASTKNOWMODE") && prefs.all["UNILOCATIONMANAGER_LASTKNOWMODE"] !is Int) {
            value.setInt(-1, "UNILOCATIONMANAGER_LASTKNOWMODE")
        }
        val code = prefs.getInt("UNILOCATIONMANAGER_LASTKNOWMODE", -1)
        // first throws NoSuchElementException if no LocationSource has the stored code, and this
        // includes the -1 default.
        this.mode = LocationSource.values().first { it.code == code }
        // A restored MANUAL mode rebuilds its location from the saved coordinates at once, while
        // other modes start with no location.
        if (mode == LocationSource.MANUAL) {
            lastLocation = GeoLocation(
                LocationMode.MANUAL,
                0.2f,
                0.1f,
                getSavedLatitude(),
                getSavedLongitude(),
                0.0,
                0.0f,
                System.currentTimeMillis()
            )
        }
    }
}

// The forms the manager launches its coroutines in (app/location2/*Coroutine.java).
private fun startCityRefresh(manager: UniLocationManager) = ListenerScanCoroutine(manager, null).invokeSuspend(Unit)

/**
 * Each of these helpers builds its coroutine object with a null continuation and runs
 * invokeSuspend directly.
 */
private fun geocodeLocation(manager: UniLocationManager, location: GeoLocation) = ReverseGeocodeCoroutine(manager, location, null).invokeSuspend(Unit)

private fun publishCity(manager: UniLocationManager) = MessageDispatchCoroutine(manager, null).invokeSuspend(Unit)

/**
 * Builds the same ListenerScanCoroutine as startCityRefresh.
 */
private fun reportLocationUnavailable(manager: UniLocationManager) = ListenerScanCoroutine(manager, null).invokeSuspend(Unit)

private fun requestFineLocationUpdates(manager: UniLocationManager) = GpsUpdateCoroutine(manager, null).invokeSuspend(Unit)

private fun requestCoarseLocationUpdates(manager: UniLocationManager) = NetworkUpdateCoroutine(manager, null).invokeSuspend(Unit)
