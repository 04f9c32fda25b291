/*
 * Holds the display state for one sky object as read-only StateFlows, each backed by a private
 * mutable flow. loadObject is the entry point: it stores the object, sets the visibility-window
 * state and RA/Dec, loads static catalogue details on IO, moves RA/Dec to the current position for
 * time-dependent objects, starts a background recomputation of the time lapses, and then derives
 * alt/az and rise/transit/set from the user's location. updateWindowState turns the object's time
 * lapses and the clock into the in-window, upcoming or none state. currentObject is shared with
 * the background coroutine, and both sides replace it under synchronized(this).
 */
package app.objectstore

import android.content.Context
import app.astro.ObjectType
import app.astro.GalbeTec
import app.catalog3.Celestial
import app.explore.SolarUtils
import app.explore.WITSRequest
import app.astronomy.Astronomy
import app.util.Angle
import app.catalog.CatalogStore
import app.catalog3.SkyObject
import app.data.geo.SkyWindow
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.UserContextStore
import app.ui.scaffold.EvUtils
import duration.DurationFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.java.KoinJavaComponent
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ObjectStore(val context: Context) {

    /**
     * Constellation abbreviation behind _distanceLabel: resolveObjectName clears it, and
     * loadObjectDetails fills it from static data only while it is null.
     */
    private val objectName = MutableStateFlow<String?>(null)

    /**
     * Holds a string key, not display text; updateWindowState switches it to the "visiblein" key
     * only while a window is still ahead.
     */
    private val title = MutableStateFlow("objectpage_customvisiblefor_title")
    /**
     * "—" when there is no object or no upcoming window, otherwise the duration formatted by
     * DurationFormat.
     */
    private val _subtitle = MutableStateFlow("—")
    val subtitle: StateFlow<String> = _subtitle.asStateFlow()

    private val _observing = MutableStateFlow(false)
    val observing: StateFlow<Boolean> = _observing.asStateFlow()


    // High-level visibility window state
    private val altitudeVisible = MutableStateFlow(false)

    /**
     * In updateWindowState, inUserWindow is true only in case 1, remainingMs is non-zero only in
     * case 2 (time until the start), noUpcoming is true only in case 3, and fading can be true
     * only in case 2.
     */
    private val _inUserWindow = MutableStateFlow(false)
    val inUserWindow: StateFlow<Boolean> = _inUserWindow.asStateFlow()
    private val _fading = MutableStateFlow(false)
    val fading: StateFlow<Boolean> = _fading.asStateFlow()
    private val _noUpcoming = MutableStateFlow(false)
    val noUpcoming: StateFlow<Boolean> = _noUpcoming.asStateFlow()
    private val _remainingMs = MutableStateFlow(0L)
    val remainingMs: StateFlow<Long> = _remainingMs.asStateFlow()

    // constellation label: full name followed by the abbreviation
    private val _distanceLabel = MutableStateFlow<String?>(null)
    val distanceLabel: StateFlow<String?> = _distanceLabel.asStateFlow()

    // currently loaded object
    @Volatile
    private var currentObject: GalbeTec? = null





    /**
     * SupervisorJob keeps one failed launch from cancelling the scope; no dispatcher is given, so
     * launched work runs on Dispatchers.Default.
     */
    val scope = CoroutineScope(SupervisorJob())

    /**
     * Resolved from Koin on first access, with a synchronized lazy so concurrent callers get one
     * lookup.
     */
    private val settingsState : Lazy<CatalogStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get(CatalogStore ::class.java) }
    val settings: CatalogStore
        get() = settingsState.value

    private val userContextStore : Lazy<UserContextStore> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get(UserContextStore ::class.java) }


    /**
     * Truncates each part instead of rounding, and the sign is prefixed only for negative input:
     * -30.5 gives abs 30.5, d=30, m=30, s=0, so "-30° 30' 0\"".
     */
    fun formatDegrees(deg: Double): String {
        val absDeg = kotlin.math.abs(deg)
        val d = absDeg.toInt()
        val m = ((absDeg - d) * 60).toInt()
        val s = (((absDeg - d) * 60) - m) * 60
        val sign = if (deg < 0) "-" else ""
        return "$sign$d° ${m}' ${s.toInt()}\""
    }

    // ── Astronomy ────────────────────────────────────────────────────────


    private val _ra  = MutableStateFlow<Double?>(null)
    /**
     * In degrees, as used by Angle and by the moving-object raDegrees/decDegrees.
     */
    val ra: StateFlow<Double?> = _ra.asStateFlow()
    private val _dec = MutableStateFlow<Double?>(null)
    val dec: StateFlow<Double?> = _dec.asStateFlow()
    private val _altitude = MutableStateFlow<Double?>(null)
    /**
     * Altitude and azimuth are null whenever RA, Dec or the location is missing (refreshDradaBex).
     */
    val altitude: StateFlow<Double?> = _altitude.asStateFlow()
    private val _azimuth  = MutableStateFlow<Double?>(null)
    val azimuth: StateFlow<Double?> = _azimuth.asStateFlow()


    /**
     * Tiers by size: 2_500_000 gives "2.5 Mly", 25_000 gives "25 kly", 640 gives "640.0 ly", 0.5
     * gives "0.50 ly"; String.format uses the default locale's decimal separator.
     */
    private val _distance  = MutableStateFlow<String?>(null)       // dist-value -> formatted output
    val distance: StateFlow<String?> = _distance.asStateFlow()

    /**
     * Holds vMag with two decimals, null when vMag is zero or negative.
     */
    private val _sizeLabel = MutableStateFlow<String?>(null)
    val sizeLabel: StateFlow<String?> = _sizeLabel.asStateFlow()

    /**
     * Set from the static record's catalogObjectType, and null when that record is missing.
     */
    private val _coordinates = MutableStateFlow<ObjectType?>(null)
    val coordinates: StateFlow<ObjectType?> = _coordinates.asStateFlow()

    /**
     * typeName, constellation and catalogId are filled from icID, barnardID and caldwellID
     * respectively, and a blank value becomes null.
     */
    private val _typeName    = MutableStateFlow<String?>(null)
    val typeName: StateFlow<String?> = _typeName.asStateFlow()


    private val _constellation    = MutableStateFlow<String?>(null)
    val constellation: StateFlow<String?> = _constellation.asStateFlow()


    private val _catalogId    = MutableStateFlow<String?>(null)
    val catalogId: StateFlow<String?> = _catalogId.asStateFlow()

    /**
     * Cleared to null by loadObject for objects whose timeDependency is not positive.
     */
    private val _lapseSelection = MutableStateFlow<Any?>(null)
    val lapseSelection: StateFlow<Any?> = _lapseSelection.asStateFlow()
    private val _selection = MutableStateFlow<Any?>(null)
    val selection: StateFlow<Any?> = _selection.asStateFlow()

    // The description and quick facts (LoadDescriptionsJob writes them), null when the object has none.
    val lapseMeta = MutableStateFlow<String?>(null)
    /**
     * Exposed read-only as quickFacts, as lapseMeta is as description.
     */
    val timeLapseStart = MutableStateFlow<List<String>?>(null)

    /**
     * Does nothing without a current object; the record is fetched on IO, the flows are written on
     * the caller's context, and the call suspends until LoadDescriptionsJob has finished on IO.
     */
    suspend fun loadObjectDetails() {
        val obj = currentObject ?: return

        val data = withContext(Dispatchers.IO) {
            settings.repository?.getStaticObject(obj.catalogId)
        }

        // If data is null, only _coordinates and _distance are cleared and every other field keeps its value.
        _coordinates.value = data?.catalogObjectType
        // Cleared before parsing so the previous object's distance never survives a missing or
        // invalid value.
        _distance.value = null

        data?.let { data1 ->
            data1.distanceValue?.let {
                // A null or non-positive distance leaves _distance cleared.
                if( it > 0){
                    val dist = it.toDouble()

                    _distance.value = when {

                        dist >= 1_000_000  ->  String.format("%.1f Mly" , dist / 1_000_000  )
                        dist >= 1_000  ->  String.format("%.0f kly", dist / 1_000 )
                        dist >= 1 -> String.format("%.1f ly", dist )

                        else -> String.format("%.2f ly", dist)

                    }
                }
            }


            _otherNames.value = data1.nameAlt?.takeIf { it.isNotEmpty() }
            // Axes in arcminutes, the minor one only when the catalogue gives it.
            _size.value = data1.majorAxis?.let { major -> data1.minorAxis?.let { "$major' × $it'" } ?: "$major'" }

            _typeName.value = data1.icID?.takeIf { it.isNotEmpty() }
            _constellation.value = data1.barnardID?.takeIf{it.isNotEmpty()}
            _catalogId.value = data1.caldwellID?.takeIf{ it.isNotEmpty()}



            // loadObject calls resolveObjectName first, which nulls objectName, so on that path
            // any static constellation applies; " Ori " becomes objectName "Ori" and the label
            // "<full name> (Ori)".
            if (objectName.value == null) {
                data1.constellation?.let { const ->
                    val con = const.trim()
                    objectName.value = con
                    _distanceLabel.value = "${EvUtils.getConstellationName(con)} ($con)"
                }
            }
        }
        withContext(Dispatchers.IO) {
            LoadDescriptionsJob(this@ObjectStore, obj).run()
        }
    }

    // Refresh alt/az from RA/Dec
    suspend fun refreshDradaBex() {
        // Rise, transit and set are cleared first, so every early return leaves them null.
        val ra = _ra.value
        val dec = _dec.value
        _riseTime.value = null
        _transitTime.value = null
        _setTime.value = null

        if (ra == null || dec == null) {
            _altitude.value = null
            _azimuth.value = null
            return
        }

        // Check if location is available
        val location = userContextStore.value.locationFlow.value
        // Takes the location flow's current value without waiting for one.
        if (location == null) {
            AppLogger.logWarning("[GalbeTecStore] refreshDradaBex: No location available", LogCategory.Catalog)
            _altitude.value = null
            _azimuth.value = null
            return
        }

        // Inputs are narrowed to Float for Angle, and the position is computed for the current
        // clock time.
        val result = withContext(Dispatchers.IO) {
            SolarUtils.horizontalPosition(
                Angle(ra.toFloat()), Angle(dec.toFloat()),
                Angle(location.latitude.toFloat()), Angle(location.longitude.toFloat()),
                System.currentTimeMillis()
            )
        }

        _altitude.value = result.alt.doubleValue()
        _azimuth.value = result.az.doubleValue()
        // Only reached with both coordinates and a location, so the rise/transit/set times match
        // the alt/az place.
        updateRiseTransitSet(ra, dec, location.latitude, location.longitude, System.currentTimeMillis())

        AppLogger.logDebug("[GalbeTecStore] Calculated alt=${result.alt.value}, az=${result.az.value} for RA=$ra, Dec=$dec", LogCategory.Catalog)
    }

    /**
     * Reads currentObject once and resets nextVisibleTime, which only case 2 sets again.
     */
    private fun updateWindowState() {
        val obj = currentObject
        _nextVisibleTime.value = null
        if (obj == null) {
            _fading.value = false
            _inUserWindow.value = false
            _remainingMs.value = 0L
            _noUpcoming.value = false
            title.value    = "objectpage_customvisiblefor_title"
            _subtitle.value = "—"
            return
        }

        // ✅ Get sky window configuration
        val skyWindow = settings.skyWindowFlow.value
        val now = System.currentTimeMillis()

        // ✅ Find next upcoming timeLapse
        val nextTimeLapse = obj.timeLapses
            .firstOrNull { lapse ->
                (now >= lapse.startMillis && now <= lapse.endMillis) || now < lapse.startMillis
            }

        when {
            // Case 1: Currently within visibility window
            nextTimeLapse != null && now >= nextTimeLapse.startMillis && now <= nextTimeLapse.endMillis -> {
                // Time until the window closes; remainingMs stays 0 here.
                val untilMs = nextTimeLapse.endMillis - now

                title.value    = "objectpage_customvisiblefor_title"
                _subtitle.value = DurationFormat.formatDuration(untilMs)
                _inUserWindow.value = true
                _fading.value = false  // ✅ Currently visible, not fading
                _remainingMs.value = 0L
                _noUpcoming.value = false

                AppLogger.logDebug("[GalbeTecStore] '${obj.name}': IN window, remaining=${untilMs/1000/60}min", LogCategory.AppObserveAction)
            }

            // Case 2: Upcoming timeLapse
            nextTimeLapse != null && now < nextTimeLapse.startMillis -> {
                // Time until the window opens, shown in the subtitle and also kept in remainingMs.
                val untilMs = nextTimeLapse.startMillis - now

                title.value    = "objectpage_customvisiblein_title"
                _subtitle.value = DurationFormat.formatDuration(untilMs)
                _inUserWindow.value = false
                _remainingMs.value = untilMs
                _noUpcoming.value = false
                _nextVisibleTime.value = nextTimeLapse.startMillis

                // ✅ Check if object is fading/descending
                val az = _azimuth.value
                // Fading depends on the last azimuth and the sky window bounds. With azimuthStart
                // 270, azimuthEnd 90 and az 120: 120 > 90, 120 < 270 and 30 < 150, so true; az 200
                // fails 110 < 70. When start is not above end, any az past the end counts.
                val isDescending = if (az != null) {
                    val peakAz = skyWindow.azimuthStart
                    val endAz = skyWindow.azimuthEnd

                    if (peakAz > endAz) {
                        az > endAz && az < peakAz && (az - endAz) < (peakAz - az)
                    } else {
                        az > endAz
                    }
                } else {
                    false
                }
                _fading.value = isDescending

                AppLogger.logDebug("[GalbeTecStore] '${obj.name}': NOT YET visible, untilMs=${untilMs/1000/60}min, isFading=${_fading.value}", LogCategory.AppObserveAction)
            }

            // Case 3: No upcoming timeLapse
            else -> {
                // An altitude of -999 in this log means the altitude is null.
                AppLogger.logInfo("[GalbeTecStore] '${obj.name}': NO upcoming timeLapse (count=${obj.timeLapses.size}, altitude=${_altitude.value ?: -999}). isInUserWindow=false", LogCategory.AppObserveAction)

                title.value    = "objectpage_customvisiblefor_title"
                _subtitle.value = "—"
                _inUserWindow.value = false
                _fading.value = false
                _remainingMs.value = 0L
                _noUpcoming.value = true
            }
        }
    }

    /**
     * Returns early without a current object or when the catalogue yields no Celestial time
     * lapses, which leaves the existing lapses in place.
     */
    suspend fun computeFreshTimeLapses() {
        val obj = currentObject ?: return


        val skyWindowEnabled = settings.skyWindowEnabledFlow.value
        val skyWindow = if (skyWindowEnabled) {
            settings.skyWindowFlow.value
        } else {
            SkyWindow.DEFAULT
        }
        val timeDependent = obj.timeDependency > 0

        AppLogger.logDebug("[GalbeTecStore] computeFreshTimeLapses for '${obj.name}': skyWindowEnabled=$skyWindowEnabled", LogCategory.Catalog)

        // The catalog computes each object's windows for the current sky window and location.
        val lapses = withContext(Dispatchers.IO) {
            (settings.getCatalogItem(obj.catalogId) as? Celestial)?.obj?.timeLapses
        }

        if (lapses == null) {
            AppLogger.logWarning("[GalbeTecStore] Fresh timeLapse computation failed, keeping original data", LogCategory.Catalog)
            return
        }

        // currentObject is read again after the IO switch; if it is null or another object now, nothing is changed.
        // Rebuild the object with the fresh timeLapses; the last constructor parameter keeps its default
        val current = synchronized(this) {
            // The return inside the inline synchronized block leaves the whole function, so
            // current is non-null below.
            val cur = currentObject?.takeIf { it.catalogId == obj.catalogId } ?: return
            // copy keeps every other field; the assignment shares the lock that loadObject uses,
            // so a slow run cannot overwrite a newer object.
            cur.copy(timeLapses = lapses).also { currentObject = it }
        }
        if (lapses.isEmpty()) {
            AppLogger.logInfo("[GalbeTecStore] No observable timeLapse for '${current.name}' in the next 6 hours", LogCategory.Catalog)
        }

        // Recomputed after the replacement so the window flows reflect the fresh lapses; this runs
        // on the scope's thread, and StateFlow writes are allowed from any thread.
        updateWindowState()

        AppLogger.logDebug("[GalbeTecStore] Computed ${lapses.size} fresh timeLapses for '${current.name}'", LogCategory.Catalog)
    }


    /**
     * If getCelestialData returns null, nothing changes, including observing. Otherwise observing
     * is true from the start of the load until its end.
     */
    suspend fun loadObject(newObj: SkyObject) {
        val newObject = newObj.getCelestialData()
        newObject?.let { nObject ->

            _observing.value = true

            // Same lock as computeFreshTimeLapses, so the object swap and a concurrent lapse
            // update cannot interleave.
            synchronized(this) { currentObject = newObject }
            // Runs before RA/Dec and alt/az are updated, so the window state follows the new
            // object's lapses at once.
            updateWindowState()

            _ra.value = nObject.ra
            _dec.value = nObject.dec
            _objectType.value = nObject.objectType.label

            // Takes vMag with two decimals, null when it is zero or negative.
            _sizeLabel.value =  nObject.vMag.takeIf { it > 0f }?.let { String.format("%.2f", it) }

            // Needs the RA/Dec set above; it clears the name so loadObjectDetails can refill it
            // from static data.
            resolveObjectName()
            loadObjectDetails()

            //time dependent
            currentObject?.let { current ->
                if( current.timeDependency > 0){
                    //resolve timeLapse data
                    withContext(Dispatchers.IO) { settings.repository?.getMovingObject(current.catalogId, System.currentTimeMillis() / 1000) }?.let {
                        // For time-dependent objects, RA/Dec become the position at the current
                        // Unix second, set before refreshDradaBex so alt/az use it.
                        _ra.value = it.raDegrees
                        _dec.value = it.decDegrees
                    }

                }else{
                    _lapseSelection.value = null
                    _selection.value = null
                }
            }


            // Launched so loadObject does not wait for it; it finishes at any point relative to
            // the steps below and then recomputes the window state itself.
            scope.launch { computeFreshTimeLapses() }
            refreshDradaBex()


            //check altitude visible
            val altitude = _altitude.value
            // Inclusive range: 85.0 is visible, while 86.0, -1.0 and null are not.
            val isVisible = altitude != null && altitude in 0.0..85.0
            altitudeVisible.value = isVisible

            _observing.value = false


        }


    }



    suspend fun resolveObjectName() {
        val ra = _ra.value
        val dec = _dec.value

        // Missing RA or Dec clears both the abbreviation and the label.
        if (ra == null || dec == null) {
            objectName.value = null
            _distanceLabel.value = null
            return
        }

        // No constellation-boundary engine is in the build: the name comes from the static data
        // (loadObjectDetails), as for a blank result.
        val name = ""

        if (name.isNotEmpty()) {
            objectName.value = name.trim()
            _distanceLabel.value =
                EvUtils.getConstellationName(name.trim()) + " (${name.trim()})"
        } else {
            objectName.value = null
            _distanceLabel.value = null
        }
    }



    // ── What the details screen (GalbeTecScreen) reads besides the above ──

    private val _objectType = MutableStateFlow<String?>(null)
    val objectType: StateFlow<String?> = _objectType.asStateFlow()
    private val _otherNames = MutableStateFlow<String?>(null)
    val otherNames: StateFlow<String?> = _otherNames.asStateFlow()
    private val _size = MutableStateFlow<String?>(null)
    val size: StateFlow<String?> = _size.asStateFlow()
    // The start of the next window, while the object is not yet up.
    private val _nextVisibleTime = MutableStateFlow<Long?>(null)
    val nextVisibleTime: StateFlow<Long?> = _nextVisibleTime.asStateFlow()

    // Rise, transit and set (HH:mm, local time) of the pass under way, else of the next one, at the
    // place of the alt/az above.
    private val _riseTime = MutableStateFlow<String?>(null)
    val riseTime: StateFlow<String?> = _riseTime.asStateFlow()
    private val _transitTime = MutableStateFlow<String?>(null)
    val transitTime: StateFlow<String?> = _transitTime.asStateFlow()
    private val _setTime = MutableStateFlow<String?>(null)
    val setTime: StateFlow<String?> = _setTime.asStateFlow()

    // At the geometric horizon, as the alt/az: an object that never sets has no rise or set, one
    // that never rises has none of the three.
    private fun updateRiseTransitSet(ra: Double, dec: Double, latitude: Double, longitude: Double, nowMs: Long) {
        // UTC calendar for the current instant, used only for computeSun.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = nowMs }
        // Precesses the catalogue RA/Dec from WITSRequest.epochJulianDate to the current date
        // before the hour angle is taken.
        val (raNow, decNow) = SolarUtils.precess(Angle(ra.toFloat()), Angle(dec.toFloat()), WITSRequest.epochJulianDate, SolarUtils.computeSun(utc))
        // Hour angle in [-180, 180) and that of rise and set: cos H0 = -tan(latitude) tan(dec).
        val hourAngle = ((Astronomy.localSiderealTime(longitude, nowMs / 1000) - raNow.value) % 360 + 540) % 360 - 180
        // Beyond ±1 there is no rise or set. At latitude 50 and dec 60, cosH0 is about -2.06, so
        // the object never sets and h0 is null. At dec -60 it is about +2.06, so the object never
        // rises.
        val cosH0 = -kotlin.math.tan(Math.toRadians(latitude)) * kotlin.math.tan(decNow.radians.toDouble())
        val h0 = if (cosH0 in -1.0..1.0) Math.toDegrees(kotlin.math.acos(cosH0)) else null
        // About 239,345 ms, just under 4 minutes of clock time per degree of hour angle.
        val msPerDegree = 86_164_091.0 / 360  // a sidereal day over 360°
        // If the object is up (|HA| ≤ h0), the transit of the current pass is now - HA; otherwise
        // it is the next one, (360 - HA) % 360 degrees ahead. HA 20 with h0 100 puts it about 80
        // min in the past; HA -150 puts it 150° (about 9.97 h) ahead.
        val transit = nowMs + msPerDegree * (if (h0 != null && hourAngle in -h0..h0) -hourAngle else (360 - hourAngle) % 360)
        // Formats in the device's default time zone, so the times are local.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Rise and set lie h0 degrees either side of the transit: h0 100 gives about 6.65 h before
        // and after.
        _riseTime.value = h0?.let { format.format(Date((transit - it * msPerDegree).toLong())) }
        // The transit is dropped only when the object never rises; circumpolar objects keep it.
        _transitTime.value = if (cosH0 > 1) null else format.format(Date(transit.toLong()))
        _setTime.value = h0?.let { format.format(Date((transit + it * msPerDegree).toLong())) }
    }

    /**
     * Read-only views of the two flows that LoadDescriptionsJob writes.
     */
    val description: StateFlow<String?> = lapseMeta
    val quickFacts: StateFlow<List<String>?> = timeLapseStart
    // The catalogue of this version holds no tracking flag.
    val isTrackable: StateFlow<Boolean> = MutableStateFlow(true)
}
