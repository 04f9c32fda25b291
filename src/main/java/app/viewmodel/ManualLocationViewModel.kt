package app.viewmodel

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.location2.LocationSource
import app.location2.UniLocationManager
import app.onboarding2.CoordinateParser
import app.onboarding2.OneShot
import com.fentavel.valrevik.R
import mivelor.AppContext

/**
 * ViewModel for manual location entry.
 */
class ManualLocationViewModel(application: Application) : AndroidViewModel(application) {

    // Input fields — Compose state
    val latitudeText: MutableState<String> = mutableStateOf("")
    val longitudeText: MutableState<String> = mutableStateOf("")

    // Error messages — null means no error
    val latitudeError = MutableLiveData<String?>()
    val longitudeError = MutableLiveData<String?>()

    // Validity flag — set on submit
    var latitudeValid = false

    // One-shot event posted after a successful submit.
    val submitResult = MutableLiveData<OneShot<Unit>>()

    private fun parseLatitude(text: String): Double? {
        // Plain decimal text is tried first; only text that is not a plain number goes to
        // CoordinateParser.
        text.toDoubleOrNull()?.let { return it }
        return CoordinateParser.parseLatitude(text)
    }

    private fun parseLongitude(text: String): Double? {
        text.toDoubleOrNull()?.let { return it }
        return CoordinateParser.parseLongitude(text)
    }


    // ── Actions ───────────────────────────────────────────────────────────────

    /** Validates both coordinates and, if valid, switches to the entered manual location. */
    fun submit() {
        val lat = parseLatitude(latitudeText.value)
        // Both fields are checked on every submit, so both error messages are refreshed together.
        latitudeError.postValue(
            when {
                lat == null -> AppContext.get().getString(R.string.location_requestError_coordinate)
                // Bounds are inclusive and checked on the Double value, e.g. 90.0 passes and
                // 90.5 fails.
                lat !in -90.0..90.0 -> AppContext.get().getString(R.string.location_requestError_latitude)
                else -> null
            }
        )
        // This repeats the conditions of the error branches above and must be kept in step with
        // them.
        latitudeValid = lat != null && lat in -90.0..90.0

        val lng = parseLongitude(longitudeText.value)
        val longitudeValid = if (lng == null) {
            longitudeError.postValue(AppContext.get().getString(R.string.location_requestError_coordinate))
            false
        } else if (lng !in -180.0..180.0) {
            longitudeError.postValue(AppContext.get().getString(R.string.location_requestError_longitude))
            false
        } else {
            longitudeError.postValue(null)
            true
        }

        // When both flags are true, both values were non-null, so the !! below cannot throw.
        if (latitudeValid && longitudeValid) {
            UniLocationManager.STATE.get().setMode(LocationSource.MANUAL, lat!!, lng!!, true)
            // The event is posted only after setMode has been called.
            submitResult.postValue(OneShot(Unit))
        }
    }

}
