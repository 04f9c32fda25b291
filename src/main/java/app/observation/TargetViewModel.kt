/*
 * Backs a Compose form for choosing a goto target, entered either as RA/Dec or as Alt/Az. Each
 * validate method first clears its validity flag. It then tries a sexagesimal parse and falls back
 * to a plain decimal number. On failure it sets an error resource; on success it clears the error
 * and stores degrees. Every path then calls updateReadyState, which gates submitIfReady. State
 * changes reported to StateListener are handed to SyncStateJob on the main dispatcher.
 */
package app.observation

import android.app.Application
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.discovery.StateListener
import app.onboarding2.CoordinateParser
import app.parsing.NumberParser
import app.status.ObsaLinDispatcher
import app.ui.scaffold.EvUtils
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TargetViewModel(application: Application) : AndroidViewModel(application), StateListener {
    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Each flag is reset to false at the start of its validate call, so an earlier success never
     * survives a later failed edit.
     */
    var raValid: Boolean = false
    var decValid: Boolean = false
    var altValid: Boolean = false
    var azValid: Boolean = false

    /**
     * These values are in decimal degrees and are written only on success. After a failed
     * validation they still hold the last accepted value, so read them only while the matching
     * flag is true.
     */
    var raValue: Float = 0f
        private set
    var decValue: Float = 0f
        private set
    var altValue: Float = 0f
        private set
    var azValue: Float = 0f
        private set

    /**
     * Selects which pair of flags updateReadyState requires.
     */
    val coordinateMode: MutableState<CoordinateMode> =
        mutableStateOf(CoordinateMode.RaDec)
    val raText: MutableState<String> = mutableStateOf("")
    /**
     * A null error means the field is valid or unchecked. Otherwise it is filled by
     * BearingResult.setStringResource with the resource id of the first check that failed.
     */
    val raError: MutableState<String?> = mutableStateOf(null)
    val decText: MutableState<String> = mutableStateOf("")
    val decError: MutableState<String?> = mutableStateOf(null)
    val altText: MutableState<String> = mutableStateOf("")
    val altError: MutableState<String?> = mutableStateOf(null)
    val azText: MutableState<String> = mutableStateOf("")
    val azError: MutableState<String?> = mutableStateOf(null)
    /**
     * Recomputed only inside updateReadyState, so changing busy or coordinateMode does not update
     * it until some validate or updateReadyState call runs.
     */
    val ready: MutableState<Boolean> = mutableStateOf(false)
    val sending: MutableState<Boolean> = mutableStateOf(false)
    val busy: MutableState<Boolean> = mutableStateOf(false)
    val resultLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Unregisters from ObsaLinDispatcher so state changes stop reaching a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }

    /**
     * Launching in viewModelScope on Dispatchers.Main runs SyncStateJob on the main thread and
     * cancels it once the model is cleared.
     */
    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        viewModelScope.launch(Dispatchers.Main) {
            SyncStateJob(this@TargetViewModel, newState)
        }
    }

    /**
     * The sexagesimal path reads hours, not degrees. If parseHms yields 12 h 30 m 0 s, the value
     * is (0/3600 + 30/60 + 12) * 15 = 187.5 degrees.
     */
    fun validateRightAscension() {
        val raText = raText
        this.raValid = false
        val parsed = CoordinateParser.parseHms(raText.value)
        val param = this.raError
        if (parsed != null) {
            val hours = parsed.hour
            // The parts are checked in order (hours, then minutes, then seconds), and only the
            // first failing part is reported.
            if (hours < 0 || hours > 23) {
                val instance = ValreVikApplication.instance
                BearingResult.setStringResource(R.string.ra_hour_invalid, param)
            } else {
                val minutes = parsed.minutes
                if (minutes < 0 || minutes > 59) {
                    val instance2 = ValreVikApplication.instance
                    BearingResult.setStringResource(R.string.ra_minute_invalid, param)
                } else {
                    val seconds = parsed.seconds
                    // Seconds may be fractional. 59.999 passes, while 60.0 is rejected.
                    if (seconds < 0.0f || seconds >= 60.0f) {
                        val instance3 = ValreVikApplication.instance
                        BearingResult.setStringResource(R.string.ra_second_invalid, param)
                    } else {
                        param.value = null
                        // Hours, minutes and seconds converted to degrees (15 degrees per hour)
                        val decimal =
                            ((seconds.toDouble() / 3600 + (minutes.toDouble() / 60 + hours)) * 15).toFloat()
                        this.raValue = decimal
                        this.raValid = true
                    }
                }
            }
        } else {
            // The fallback reads the text as degrees directly. Both the number parse and the
            // pattern must pass. The pattern allows digits with one optional dot or comma and at
            // most six decimals, and no sign. For example, "187,5" matches and "1.1234567" does
            // not.
            val degrees = NumberParser.parseFloatOrNull(raText.value)
            val onehoundredpercentregex =
                Pattern.compile("^[0-9]*[.,]?[0-9]{0,6}$").matcher(raText.value).matches()
            if (degrees == null || !onehoundredpercentregex) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.ra_decimal_invalid, param)
                }
            } else if (degrees < 0.0f || degrees > 360.0f) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.ra_range_invalid, param)
                }
            } else {
                param.value = null
                this.raValue = degrees
                this.raValid = true
            }
        }
        // Runs on every path, including failure, so ready drops as soon as a field turns invalid.
        updateReadyState()
    }

    /**
     * The degree part is checked without its sign. The sign reaches toDecimalDegrees as
     * !parsed.isNegative.
     */
    fun validateDeclination() {
        val decText = decText
        this.decValid = false
        val parsed = CoordinateParser.parseDms(decText.value)
        val param = this.decError
        if (parsed != null) {
            val degrees = parsed.deg
            if (degrees < 0 || degrees > 90) {
                val instance = ValreVikApplication.instance
                BearingResult.setStringResource(R.string.dec_degree_invalid, param)
            } else {
                val minutes = parsed.minutes
                if (minutes < 0 || minutes > 59) {
                    val instance2 = ValreVikApplication.instance
                    BearingResult.setStringResource(R.string.dec_minutes_invalid, param)
                } else {
                    val seconds = parsed.seconds
                    if (seconds < 0.0f || seconds >= 60.0f) {
                        val instance3 = ValreVikApplication.instance
                        BearingResult.setStringResource(R.string.dec_seconds_invalid, param)
                    } else {
                        // The per-part checks still allow inputs such as 90° 59′, so the combined
                        // value needs its own ±90 check before it is accepted.
                        val decAccu = EvUtils.toDecimalDegrees(
                            degrees,
                            minutes,
                            seconds,
                            !parsed.isNegative
                        )
                        if (decAccu < -90.0 || decAccu > 90.0) {
                            val instance4 = ValreVikApplication.instance
                            BearingResult.setStringResource(R.string.dec_dms_range_invalid, param)
                        } else {
                            param.value = null
                            this.decValue = decAccu.toFloat()
                            this.decValid = true
                        }
                    }
                }
            }
        } else {
            // The decimal pattern here also allows a leading + or -, optionally followed by
            // whitespace, and the accepted range is -90 to 90 inclusive.
            val decFloat = NumberParser.parseFloatOrNull(decText.value)
            val decStandard =
                Pattern.compile("^[+-]?\\s*[0-9]*[.,]?[0-9]{0,6}$").matcher(decText.value).matches()
            if (decFloat == null || !decStandard) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.dec_format_invalid, param)
                }
            } else if (decFloat < -90.0f || decFloat > 90.0f) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.dec_range_invalid, param)
                }
            } else {
                param.value = null
                this.decValue = decFloat
                this.decValid = true
            }
        }
        updateReadyState()
    }

    /**
     * Follows the same DMS-then-decimal steps as validateDeclination. The combined DMS result must
     * lie in 0..90, and the signed result from toDecimalDegrees is what gets checked.
     */
    fun validateAltitude() {
        val altText = altText
        this.altValid = false
        val parsed = CoordinateParser.parseDms(altText.value)
        val param = this.altError
        if (parsed != null) {
            val degrees = parsed.deg
            if (degrees < 0 || degrees > 90) {
                val instance = ValreVikApplication.instance
                BearingResult.setStringResource(R.string.dec_degree_invalid, param)
            } else {
                val minutes = parsed.minutes
                if (minutes < 0 || minutes > 59) {
                    val instance2 = ValreVikApplication.instance
                    BearingResult.setStringResource(R.string.dec_minutes_invalid, param)
                } else {
                    val seconds = parsed.seconds
                    if (seconds < 0.0f || seconds >= 60.0f) {
                        val instance3 = ValreVikApplication.instance
                        BearingResult.setStringResource(R.string.dec_seconds_invalid, param)
                    } else {
                        // The parts can pass individually while the total falls outside 0..90, so
                        // the combined value is range-checked again.
                        val altAccu = EvUtils.toDecimalDegrees(
                            degrees,
                            minutes,
                            seconds,
                            !parsed.isNegative
                        )
                        if (altAccu < 0.0 || altAccu > 90.0) {
                            val instance4 = ValreVikApplication.instance
                            BearingResult.setStringResource(R.string.altitude_dms_range_invalid, param)
                        } else {
                            param.value = null
                            this.altValue = altAccu.toFloat()
                            this.altValid = true
                        }
                    }
                }
            }
        } else {
            // The decimal pattern has no sign, so negative text fails on format before any range
            // check. Accepted decimal altitudes run from 0 to 85 inclusive.
            val altFloat = NumberParser.parseFloatOrNull(altText.value)
            val altStandard =
                Pattern.compile("^[0-9]*[.,]?[0-9]{0,6}$").matcher(altText.value).matches()
            if (altFloat == null || !altStandard) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.altitude_format_invalid, param)
                }
            } else if (altFloat < 0.0f || altFloat > 85.0f) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.altitude_range_invalid, param)
                }
            } else {
                param.value = null
                this.altValue = altFloat
                this.altValid = true
            }
        }
        updateReadyState()
    }

    /**
     * Uses the same two paths, but the degree part may run to 360 and the combined result must lie
     * in 0..360 inclusive.
     */
    fun validateAzimuth() {
        val azText = azText
        this.azValid = false
        val parsed = CoordinateParser.parseDms(azText.value)
        val param = this.azError
        if (parsed != null) {
            val degrees = parsed.deg
            if (degrees < 0 || degrees > 360) {
                val instance = ValreVikApplication.instance
                BearingResult.setStringResource(R.string.azimuth_range_invalid, param)
            } else {
                val minutes = parsed.minutes
                if (minutes < 0 || minutes > 59) {
                    ValreVikApplication.instance.let { application ->
                        BearingResult.setStringResource(R.string.dec_minutes_invalid, param)
                    }
                } else {
                    val seconds = parsed.seconds
                    if (seconds < 0.0f || seconds >= 60.0f) {
                        ValreVikApplication.instance.let { application ->
                            BearingResult.setStringResource(R.string.dec_seconds_invalid, param)
                        }
                    } else {
                        val azimuthAccu = EvUtils.toDecimalDegrees(
                            degrees,
                            minutes,
                            seconds,
                            !parsed.isNegative
                        )
                        // The parts can pass while the total exceeds 360. For example, 360° 30′
                        // passes each part check and is caught here.
                        if (azimuthAccu < 0.0 || azimuthAccu > 360.0) {
                            ValreVikApplication.instance.let { application ->
                                BearingResult.setStringResource(R.string.azimuth_range_invalid, param)
                            }
                        } else {
                            param.value = null
                            this.azValue = azimuthAccu.toFloat()
                            this.azValid = true
                        }
                    }
                }
            }
        } else {
            // The unsigned decimal pattern and the 0..360 inclusive range mirror the DMS limits.
            val azFloat = NumberParser.parseFloatOrNull(azText.value)
            val azStandard =
                Pattern.compile("^[0-9]*[.,]?[0-9]{0,6}$").matcher(azText.value).matches()
            if (azFloat == null || !azStandard) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.altitude_format_invalid, param)
                }
            } else if (azFloat < 0.0f || azFloat > 360.0f) {
                ValreVikApplication.instance.let { application ->
                    BearingResult.setStringResource(R.string.azimuth_range_invalid, param)
                }
            } else {
                param.value = null
                this.azValue = azFloat
                this.azValid = true
            }
        }
        updateReadyState()
    }

    /**
     * Ready requires both fields of the active mode to be valid and busy to be false.
     */
    fun updateReadyState() {
        val coordinateMode = coordinateMode
        // Ordinal 0 is the RA/Dec input mode, ordinal 1 the Alt/Az input mode
        this.ready.value = when (coordinateMode.value.ordinal) {
            0 -> this.raValid && this.decValid && this.busy.value == false
            1 -> this.altValid && this.azValid && this.busy.value == false
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Checks busy again because it may have changed since ready was last computed. GotoSubmitJob
     * then runs on Dispatchers.Default within viewModelScope.
     */
    fun submitIfReady() {
        val ready = ready
        if (ready.value && this.busy.value == false) {
            viewModelScope.launch(Dispatchers.Default) {
                GotoSubmitJob(this@TargetViewModel)
            }
        }
    }

    init {
        this.prefs.getFloat("FILTER_ALT_MIN", 20.0f)
        this.prefs.getFloat("FILTER_ALT_MAX", 85.0f)
        this.prefs.getFloat("FILTER_AZ_MIN", 0.0f)
        this.prefs.getFloat("FILTER_AZ_MAX", 360.0f)
    }
}
