package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import app.discovery.StateListener
import app.explore.ExploreViewModel
import app.explore.TimeLapseUtil
import app.explore.VisibilityFilter
import app.location2.LocationMode
import app.location2.LocationObserver
import app.location2.NetworkTimeSync
import app.location2.TimeListener
import app.location2.UniLocationManager
import app.status.ObsaLinDispatcher
import app.util.Angle
import app.util.GeoLocation
import com.fentavel.unicore.core.ObsaLin

/**
 * ViewModel for observation session.
 * Holds and exposes location, time, alt/az, filter state.
 */
class ObservationViewModel(application: Application) : AndroidViewModel(application), StateListener, TimeListener,
    LocationObserver {

    val location = MutableLiveData<GeoLocation>()
    val timestamp = MutableLiveData<Long>()
    val dradaBex = MutableLiveData<RaDecData>()
    val prefs = PreferenceManager.getDefaultSharedPreferences(getApplication())

    // ── dradaBexResult : LiveData computed from location + timestamp + coordinate ─
    val dradaBexResult = MediatorLiveData<EVDradaBexData>().apply {
        // Any of the three sources recomputes the result; it stays null until all three hold
        // finite values.
        addSource(location) { updateDradaBex() }
        addSource(timestamp) { updateDradaBex() }
        addSource(dradaBex) { updateDradaBex() }
    }

    // ── filterState : LiveData computed from all filter LiveData sources ──────
    val filterRange = MutableLiveData<FilterRange>()
    val azRange = MutableLiveData<AzRange>()
    val visibilityFilter = MutableLiveData<VisibilityFilter>()

    val geolocString = MutableLiveData<GeolocData>()
    /** Whether the filters differ from their defaults and whether they differ from the stored values. */
    val filterState = MediatorLiveData<FilterFlags>().apply {
        addSource(filterRange) { updateFilters() }
        addSource(azRange) { updateFilters() }
        addSource(visibilityFilter) { updateFilters() }
    }

    // ── LocationObserver ──────────────────────────────────────────────────────

    override fun onLocation(newLocation: GeoLocation) {
        location.postValue(newLocation)
        // format uses the default locale, so the decimal separator may be a comma, e.g.
        // "48.856600, 2.352200".
        val locstr = "%.6f, %.6f".format(newLocation.latitude, newLocation.longitude)

        val isManual = (newLocation.mode == LocationMode.MANUAL)
        val geolocData = GeolocData(locstr, isManual)
        geolocString.postValue(geolocData)
    }

    // ── StateListener ─────────────────────────────────────────────────────────
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // Non-finite coordinates are published as null
        val ra = newState.latitude.takeIf { it.isFinite() }
        val dec = newState.longitude.takeIf { it.isFinite() }
        dradaBex.postValue(RaDecData(ra, dec))
    }

    // ── TimeListener ──────────────────────────────────────────────────────────
    override fun onTime(time: Long) {
        timestamp.postValue(time)
    }

    /**
     * City messages are not used by this ViewModel.
     */
    override fun onMessage(newCity: String) {}

    // ── Private: updateFilters ────────────────────────────────────────────────
    private fun updateFilters() {
        // Read from SharedPreferences
        val minEl = prefs.getFloat("FILTER_ALT_MIN", 20.0f)
        val maxEl = prefs.getFloat("FILTER_ALT_MAX", 85.0f)
        val minAz = prefs.getFloat("FILTER_AZ_MIN", 0.0f)
        val maxAz = prefs.getFloat("FILTER_AZ_MAX", 360.0f)
        val visib = prefs.getInt("FILTER_VISIBILITY", 0)

        // True when any current value differs from the stored one, or has not been posted yet.
        val isElevationFilter = (filterRange.value?.min != minEl || filterRange.value?.max != maxEl ||
                azRange.value?.min != minAz || azRange.value?.max != maxAz ||
                visibilityFilter?.value?.ordinal != visib)

        // True when any current value differs from the defaults 20, 85, 0, 360 and ordinal 0; a
        // value not yet posted compares as null and counts as different.
        val isConstraintsFilter = (filterRange.value?.min != 20.0f ||
                filterRange.value?.max != 85.0f ||
                azRange.value?.min != 0.0f || azRange.value?.max != 360.0f ||
                visibilityFilter?.value?.ordinal != 0)

        // The first argument is the differs-from-defaults flag and the second the
        // differs-from-stored flag.
        filterState.postValue(FilterFlags(isConstraintsFilter, isElevationFilter))
    }

    private fun updateDradaBex() {
        val loc = location.value
        val ts = timestamp.value
        val ra = dradaBex.value?.ra
        val dec = dradaBex.value?.dec

        dradaBexResult.postValue(
            if (loc != null && TimeLapseUtil.isFinite(loc.latitude) && TimeLapseUtil.isFinite(loc.longitude) &&
                ts != null && ra != null && TimeLapseUtil.isFinite(ra) && dec != null && TimeLapseUtil.isFinite(
                    dec
                )
            ) {
                try {
                    // The Double inputs are narrowed to Float for Angle.
                    val pos = ExploreViewModel.horizontalPosition(
                        Angle(ra.toFloat()),
                        Angle(dec.toFloat()),
                        Angle(loc.latitude.toFloat()),
                        Angle(loc.longitude.toFloat()),
                        ts
                    )
                    EVDradaBexData(
                        pos.altitude.value.toDouble(),
                        pos.azimuth.value.toDouble()
                    )
                } catch (e: Exception) {
                    loc.toString()
                    // Returns without posting, so dradaBexResult keeps its previous value.
                    return
                }
            } else {
                EVDradaBexData(null, null)
            }
        )

    }

    // ── Registration and initial filter values ────────────────────────────────

    init {
        // This block comes after all properties, so prefs and the LiveData it posts to already
        // exist; the same three registrations are undone in onCleared.
        ObsaLinDispatcher.addListener(this)
        (UniLocationManager.STATE.get()).addCallback(this)
        NetworkTimeSync.STATE.get().addListener(this)

        // Load filters
        val minEl = prefs.getFloat("FILTER_ALT_MIN", 20.0f)
        val maxEl = prefs.getFloat("FILTER_ALT_MAX", 85.0f)
        val minAz = prefs.getFloat("FILTER_AZ_MIN", 0.0f)
        val maxAz = prefs.getFloat("FILTER_AZ_MAX", 360.0f)
        val visIdx = prefs.getInt("FILTER_VISIBILITY", 0)

        // Publish the stored filter values
        filterRange.postValue(FilterRange(minEl, maxEl))
        azRange.postValue(AzRange(minAz, maxAz))
        // The stored index must be a valid ordinal of VisibilityFilter; updateFilters compares
        // against that ordinal.
        visibilityFilter.postValue(VisibilityFilter.values()[visIdx])
    }


    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
        (UniLocationManager.STATE.get()).removeCallback(this)
        NetworkTimeSync.STATE.get().removeListener(this)
    }
}
