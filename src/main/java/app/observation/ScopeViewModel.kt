/*
 * Turns telescope state into status text and sends joystick moves to the telescope. onStateChanged
 * emits each state and posts position, time and finite RA/Dec to LiveData, and statusText
 * recomputes altitude and compass direction whenever any of the three changes. handleMove scales
 * and inverts joystick input, gives throttled haptic feedback, and chains focus-speed commands so
 * they run one after another.
 */
package app.observation

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.explore.SolarUtils
import app.discovery.StateListener
import app.discovery.TelescopeCommands
import app.discovery.launchable
import app.status.ObsaLinDispatcher
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.ui.scaffold.EvUtils
import app.util.Angle
import app.viewmodel.RaDecData
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt
import org.koin.core.context.GlobalContext

/**
 * Pushes telescope state into LiveData for the status title. It registers with ObsaLinDispatcher
 * on creation and unregisters in onCleared.
 */
class ScopeViewModel(application: Application) : AndroidViewModel(application), StateListener {

    // --- Track pad logic below ---
    var fineMode = false
    /**
     * Re-read from settings on every handleMove, so a change on the settings screen applies to the
     * next move.
     */
    private var invertAzimuth = false
    private var invertAltitude = false
    /**
     * Counts handleMove calls since the last reset; reset when the stick centres or when vibration
     * is re-enabled after 30 calls.
     */
    private var throttleCounter = 0
    /**
     * Last focus command job; each new command waits for it before sending.
     */
    private var lastFocusJob: Job? = null
    val busy = MutableLiveData(false)
    /** Each telescope state, for the observation store. */
    val snapshots = kotlinx.coroutines.flow.MutableSharedFlow<ObsaLin>(extraBufferCapacity = 1)


    // ------------------------------------------------------------------------
    // StateListener
    // ------------------------------------------------------------------------
    val stateText = MutableLiveData<Pair<Double, Double>>()
    /**
     * Time of the latest state, passed as timeInMillis for the conversion; values of 0 or less
     * show idle.
     */
    val timestamp = MutableLiveData<Long>()
    /**
     * RA and Dec of the latest state, each null when not finite.
     */
    val location = MutableLiveData<RaDecData>()
    val pending = mutableStateOf(false)

    /** The observation settings that the settings screen writes. */
    private val settings by lazy { GlobalContext.get().get<UserPreferencesStore>() }
    fun loadAxisSettings() {
        invertAzimuth = settings.readBoolean(SettingKey.ObservationAzimuthAxisInverted)
        invertAltitude = settings.readBoolean(SettingKey.ObservationAltitudeAxisInverted)
    }

    val statusText = MediatorLiveData<Pair<String, String>>()

    init {
        // A change in any source recomputes the title from the latest values of all three.
        statusText.apply {
            addSource(stateText) { updateTitle() }
            addSource(timestamp) { updateTitle() }
            addSource(location) { updateTitle() }
        }

        ObsaLinDispatcher += this
    }


    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // tryEmit never suspends; with a slow collector and the one-slot buffer full, this state
        // is dropped.
        snapshots.tryEmit(newState)
        stateText.postValue(Pair(newState.position.latitude, newState.position.longitude))
        timestamp.postValue(newState.timeInfo)

        // ra and dec must be non-null here or this throws; NaN or infinite values become null, so
        // the title shows idle.
        val ra: Double? = newState.ra!!.let {
            if (it.isFinite()) it else null
        }
        val dec: Double? = newState.dec!!.let {
            if (it.isFinite()) it else null
        }
        location.postValue(RaDecData(ra, dec))

        // Runs a StateSyncCoroutine for the new state on the main thread inside viewModelScope, so
        // it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            launchable(StateSyncCoroutine(this@ScopeViewModel, newState, null))(this)

        }
    }


    /**
     * Allows one pulse of movement feedback; cleared after vibrating and set again once the
     * counter reaches 30.
     */
    private var canVibrate = true


    /**
     * As an amplitude, -1 is VibrationEffect.DEFAULT_AMPLITUDE, the device's default strength.
     */
    private val idleAmplitude = -1

    /**
     * VibratorManager exists from API 31; older versions use the deprecated vibrator service.
     */
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager = application.getSystemService(VibratorManager::class.java)
        vibratorManager!!.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun vibratePattern(timings: LongArray, amplitudes: IntArray) {
        // Vibration stays on unless the joystick vibration setting has been turned off.
        val useVibrate = settings.readBoolean(SettingKey.ObservationJoystickVibrationEnabled)
        if (!useVibrate) return
        // -1: play the waveform once without repeating
        val vibrationEffect = VibrationEffect.createWaveform(timings, amplitudes, -1)
        vibrator.vibrate(vibrationEffect)
    }

    fun handleMove(x: Int, y: Int, move: Boolean) {
        loadAxisSettings()
        val xDirection = if (invertAzimuth) -1 else 1
        val yDirection = if (invertAltitude) -1 else 1
        var newX = xDirection * x
        var newY = yDirection * y
        // Integer division by 50, so deflections smaller than 50 become 0; for example 120 becomes
        // 2.
        if (fineMode) {
            newX /= 50
            newY /= 50
        }
        // Incremented before the checks, so t is this call's count since the last reset.
        val t = ++throttleCounter
        // A centred stick plays a two-step default-strength pulse when move is set and restarts
        // the throttle.
        if (x == 0 && y == 0) {
            if (move) {
                vibratePattern(longArrayOf(150, 150), IntArray(2) { idleAmplitude })
            }
            throttleCounter = 0
        } else {
            when {
                canVibrate -> {
                    // Amplitude grows with deflection: x = 400 gives 400 * 255 / 1000 = 102; abs
                    // keeps it non-negative, and deflections above 1000 clamp to 255.
                    val xa1 = (abs(x.toDouble()) * 255 / 1000).toInt()
                    val xa2 = (abs(y.toDouble()) * 255 / 1000).toInt()
                    val amplitudeX = if (xa1 < 0) 0 else if (xa1 > 255) 255 else xa1
                    val amplitudeY = if (xa2 < 0) 0 else if (xa2 > 255) 255 else xa2
                    if (move) {
                        // Alternates the x and y amplitudes over four 50 ms steps.
                        vibratePattern(longArrayOf(50, 50, 50, 50),
                            intArrayOf(amplitudeX, amplitudeY, amplitudeX, amplitudeY))
                    }
                    canVibrate = false
                }

                // While vibration is off, it is re-enabled once 30 calls with a non-zero stick
                // have been counted since the last reset.
                t >= 30 -> {
                    canVibrate = true
                    throttleCounter = 0
                }
            }
        }
        val previousFocusJob = lastFocusJob
        // Each job joins the previous one before sending, so focus speeds, including the stop sent
        // for a centred stick, reach the telescope in call order even though GlobalScope launches
        // run concurrently.
        lastFocusJob = GlobalScope.launch {
            previousFocusJob?.join()
            TelescopeCommands().sendFocusSpeed(newX, newY, move)
        }
    }


    /**
     * Builds the altitude text and compass direction from the latest position, time and RA/Dec;
     * any missing or non-finite input gives idle for both.
     */
    private fun updateTitle() {
        val state = stateText.value
        val timestamp = timestamp.value
        val locationData = location.value
        val ra = locationData?.ra
        val dec = locationData?.dec

        val applicationContext = ValreVikApplication.instance
        val idle = applicationContext.getString(R.string.idle)

        val text = when {
            state == null || !state.first.isFinite() || !state.second.isFinite() || timestamp == null || timestamp <= 0L || ra == null || dec == null || !ra.isFinite() || !dec.isFinite() -> Pair(idle, idle)
            else -> {
                val azAlt = try {
                    SolarUtils.horizontalPosition(ra = Angle(ra.toFloat()), dec = Angle(dec.toFloat()), latitude = Angle(state.first.toFloat()), longitude = Angle(state.second.toFloat()), timeInMillis = timestamp)
                } catch (e: Exception) {
                    // If the conversion throws, the title keeps its previous value.
                    return
                }
                // Altitude is rounded to whole degrees, so 41.6 gives "42°"; azimuth is turned
                // into a compass direction string.
                if (azAlt.alt.degrees.isNaN() || azAlt.az.degrees.isNaN()) Pair(idle, idle) else Pair("%d°".format(azAlt.alt.degrees.roundToInt()), EvUtils.getCompassDirection(azAlt.az.degrees.toDouble(), getApplication()))
            }
        }
        statusText.postValue(text)
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher -= this
    }
}
