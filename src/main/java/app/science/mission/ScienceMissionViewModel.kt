/*
 * Backs a step-by-step science-mission screen: the user enters RA/Dec and slews the telescope,
 * sets exposure, gain, cadence and duration, then records and, for some categories, takes a
 * dark-frame series. Each text setter stores the raw text in a Compose state and parses it into a
 * numeric field, a valid flag and an error message. It then recomputes the combined flags
 * coordsValid and readyToStart. The step and the recording status live in missionStep and status,
 * and each write to them is followed by a write to a Compose mirror. Longer work runs in job
 * functions launched on viewModelScope that read and write this model's internal fields, and link
 * state changes arrive through onStateChanged.
 */
package app.science.mission

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import app.discovery.GeoStatus
import app.discovery.StateListener
import app.discovery.TelescopeModel
import app.discovery.ViewMode
import app.explore.SolarUtils
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location2.NetworkTimeSync
import app.location2.UniLocationManager
import app.logging.logInfo
import app.logging.logWarning
import app.mission.ScienceMissionParameters
import app.mission.ScienceMissionPlayerData
import app.onboarding2.CoordinateParser
import app.onboarding2.OneShot
import app.resources.setStringRes
import app.status.ObsaLinDispatcher
import app.ui.scaffold.EvUtils
import app.util.Angle
import app.util.SkyCoordinates
import com.fentavel.common.utils.NotConfiguredException
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin
import java.util.Timer
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mivelor.AppContext

class ScienceMissionViewModel(application: Application) : AndroidViewModel(application), StateListener {

    /**
     * Exposure and cadence are in milliseconds: the summary divides them by 1000 and labels them
     * in seconds, and startMission divides by 1000 to get seconds per frame.
     */
    internal var exposure = 0
    internal var gain = 0
    internal var cadence = 0
    /**
     * Each flag is true only while the matching numeric field holds a value that passed its
     * setter's checks; setters clear it before parsing, so a failed parse leaves it false.
     */
    internal var durationValid = false
    internal var expoValid = false
    internal var gainValid = false
    internal var cadenceValid = false

    /**
     * Recording window in epoch seconds, set by prepareMission; updateProgress derives elapsed
     * time, remaining time and the progress fraction from it.
     */
    internal var startTime = 0L
    internal var endTime = 0L

    internal var timer: Timer? = null
    internal var offset = 0.0
    internal var lastValue = 0.0
    private var pending = false

    internal var frameCount = 0
    internal var frameIndex = 0

    internal var tickTimer: Timer? = null

    internal var raDegrees = 0.0
    internal var decDegrees = 0.0

    internal var slewing = false
    internal var gotoAllowed = false
    internal var gotoBlocked = false

    /**
     * False only while a Transit or Transient mission has a cadence shorter than its exposure; see
     * validateCadence.
     */
    private var cadenceCompatible = true
    internal var durationSeconds = 0L



    /**
     * Read by startCentering to decide whether the gain must be rescaled before the centering job
     * gets it.
     */
    internal var instrument: TelescopeModel = TelescopeModel.UNKNOW

    @SuppressLint("DefaultLocale")
    companion object {
        /**
         * Splits a second count into zero-padded hours, minutes and seconds, e.g. 3725 gives "01h
         * 02m 05s"; hours are not wrapped at 24.
         */
        fun formatDuration(totalSeconds: Long): String {
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds / 60) % 60
            val seconds = totalSeconds % 60
            return String.format("%02dh %02dm %02ds", hours, minutes, seconds)
        }
    }
    /** State fields **/
    internal var missionStep = MissionState.GotoManual
    /**
     * Starts equal to missionStep; every step change below writes both so the UI follows the
     * internal value.
     */
    val stepState = mutableStateOf(missionStep)

    val category = mutableStateOf(MissionCategory.Occultation)

    val infoVisible = mutableStateOf(true)
    val events = MutableLiveData<OneShot<Any>>()

    private var raValid = true
    private var decValid = true
    val raText = mutableStateOf("00h 00m 00s")
    val decText = mutableStateOf("00° 00' 00\"")
    val raError = mutableStateOf<String?>(null)
    val decError = mutableStateOf<String?>(null)
    val coordsValid = mutableStateOf(true)
    val gotoEnabled = mutableStateOf(false)
    val gotoActive = mutableStateOf(false)

    val durationText = mutableStateOf("")
    val expoText = mutableStateOf("")
    val gainText = mutableStateOf("")
    val cadenceText = mutableStateOf("")
    val durationError = mutableStateOf<String?>(null)
    val expoError = mutableStateOf<String?>(null)
    val gainError = mutableStateOf<String?>(null)
    val cadenceError = mutableStateOf<String?>(null)

    val readyToStart = mutableStateOf(false)

    var scienceTag = ""
    /**
     * Reset to blank by setCategory and loadFromBundle; setCategory puts only the formatted
     * duration into it.
     */
    val missionInfo = mutableStateOf(ScienceMissionPlayerData("", "", "", 0f,  false, false, false))
    val summary = mutableStateOf(ScienceMissionParameters("", "", "", "", null))

    internal var status = RecordState.Idle
    val statusState = mutableStateOf(status)
    val isLoaded = mutableStateOf(false)
    val busy = mutableStateOf(false)
    val progress = mutableStateOf(0f)

    val elapsedText = mutableStateOf("00:00:00")
    val remainingText = mutableStateOf("00:00:00")
    val errorEvents = MutableLiveData<OneShot<Any>>()

    val darkFrameDone = mutableStateOf(false)

    /**
     * Stays -1 until something outside this file sets it, and with -1 the space check in
     * startMission always aborts.
     */
    var fullFrameRemaining = -1L

    init {
        // Registration is paired with removal in onCleared so the dispatcher does not keep calling
        // a cleared model.
        ObsaLinDispatcher.addListener(this)
    }
    fun setDeclination(decStr: String) {
        decText.value = decStr
        decValid = false
        decError.value = null
        // The degree field is checked as a magnitude from 0 to 90, and the sign is passed
        // separately as !isNegative; a failed check stops the block and leaves decValid false.
        CoordinateParser.parseDms(decStr)?.let { dms ->

            if (dms.deg < 0 || dms.deg > 90) {
                setStringRes(R.string.science_dec_must_be_positive, decError)
                return@let
            }
            if (dms.minutes < 0 || dms.minutes > 59) {
                setStringRes(2131888398, decError)
                return@let
            }
            if (dms.seconds < 0f || dms.seconds >= 60f) {
                setStringRes(2131888400, decError)
                return@let
            }

            // The range is checked again on the combined value because each field can pass on its
            // own while the total exceeds 90, e.g. 90° 30' 00".
            val decimal = EvUtils.toDecimalDegrees(dms.deg.toDouble(), dms.minutes.toDouble(), dms.seconds.toDouble(), !dms.isNegative)
            if (decimal < -90 || decimal > 90) {
                setStringRes(R.string.science_dec_out_of_range, decError)
                return@let
            }

            decError.value = null
            decDegrees = decimal
            decValid = true
        } ?: run {
            setStringRes(R.string.science_dec_invalid, decError)
        }
        // Called on both the success and failure paths so coordsValid always reflects the latest
        // edit.
        updateCoordsValid()
    }

    fun setRightAscension(raStr: String) {
        raText.value = raStr
        raValid = false
        raError.value = null

        CoordinateParser.parseHms(raStr)?.let { dms ->
            if (dms.hour < 0 || dms.hour > 23) {
                setStringRes(R.string.science_ra_hour_out_of_range, raError)
                return@let
            }
            if (dms.minutes < 0 || dms.minutes > 59) {
                setStringRes(2131888403, raError)
                return@let
            }
            if (dms.seconds < 0f || dms.seconds >= 60f) {
                setStringRes(2131888404, raError)
                return@let
            }

            raError.value = null
            // Hours become degrees at 15° per hour, e.g. 5h 30m 00s gives 5.5 × 15 = 82.5°.
            raDegrees = (dms.hour + dms.minutes / 60.0 + dms.seconds / 3600.0) * 15.0
            raValid = true
        } ?: run {
            setStringRes(R.string.science_ra_invalid, raError)
        }
        updateCoordsValid()
    }

    fun startMission() {

        // Required frame count is duration divided by the slower of exposure and cadence in
        // seconds, e.g. 60 s with 4000 ms exposure and cadence needs 60 / 4 = 15 frames. With an
        // exposure of 0 the count is infinite and the check below aborts.
        val framesToTake = if (exposure == 0) Float.POSITIVE_INFINITY else durationSeconds / (max(exposure, cadence).toFloat() / 1000)
        AppLogger.logInfo("[ScienceMissionVM] startMission entry: nbFullFrameRemaining=$fullFrameRemaining, nbFrameToTake=$framesToTake (expo=$exposure, cadence=$cadence, duration=$durationSeconds)", LogCategory.AppScience)
        val remaining = fullFrameRemaining
        if (remaining < framesToTake) {
            logWarning("[ScienceMissionVM] startMission aborted: not enough space (remaining=$remaining < required=$framesToTake) — posting NotEnoughSpace event", LogCategory.AppScience)
            events.postValue(OneShot(FeedbackType.NotEnoughSpace))
            return
        }

        // Status becomes Asking before the start job is launched, so advanceStep refuses to leave
        // this step while the job runs.
        status = RecordState.Asking
        statusState.value = status
        viewModelScope.launch(Dispatchers.Default) { MissionStartJob(this@ScienceMissionViewModel) }
    }

    fun startCentering() {
        // The gain is wrapped in an IntRef so the launched centering job receives a holder rather
        // than a copy of the gain.
        val ref = IntRef()
        ref.element = gain

        // VALREVIK2 and EQUINOX2 take the gain on a rescaled range
        if (instrument == TelescopeModel.VALREVIK2 || instrument == TelescopeModel.EQUINOX2) {
            // Worked example: gain 30 gives 300 × 0.998 − 67.081 = 232.319, divided by 10 and
            // truncated to 23. Any gain of 6 or less gives a negative value, which is clamped to
            // 0.
            val adjusted = ref.element * 10 * 0.998 - 67.081
            ref.element = ((if (adjusted < 0.0) 0.0 else adjusted) / 10).toInt()
        }
        // Marks the UI busy before the background job starts; clearing it is left to that job.
        busy.value = true
        viewModelScope.launch(Dispatchers.Default) { MissionGotoJob(ref, this@ScienceMissionViewModel) }
    }

    fun switchToParameters() {
        // Only the first manual step moves forward here; calls made from any other step do
        // nothing.
        if (missionStep == MissionState.GotoManual) {
            missionStep = MissionState.ParametersManual
            stepState.value = missionStep
        }
    }

    internal fun updateSummary() {
        val ra = EvUtils.formatHms(raDegrees)
        val dec = EvUtils.formatDms(decDegrees)
        val dur = "${exposure / 1000f} ${AppContext.get().getString(R.string.science_s)}"
        val gainStr = "${gain} ${AppContext.get().getString(R.string.science_db)}"

        // Cadence appears in the summary only for Transit and Transient, the two categories where
        // validateCadence keeps it.
        val cadenceStr = if (category.value == MissionCategory.Transit || category.value == MissionCategory.Transient) "${cadence / 1000f} ${AppContext.get().getString(R.string.science_s)}" else null

        summary.value = ScienceMissionParameters(ra, dec, dur, gainStr, cadenceStr)
    }

    internal fun updateProgress() {
        // Without a configured time sync the update is skipped, so the displayed time and progress
        // keep their last values.
        val currentTime = try {
            NetworkTimeSync.STATE.requireValue().currentSeconds()
        } catch (e: NotConfiguredException){
            return
        }
        // Elapsed time is clamped to the recording window. With start 1000, end 1060 and now 1030,
        // a Recording status gives 30 s elapsed, progress 0.5 and 30 s remaining.
        val elapsed = when(status) {
            RecordState.Failed, RecordState.Idle -> {
                0L
            }
            RecordState.Succeeded -> endTime - startTime
            else ->
                max(0L, min(currentTime - startTime, endTime - startTime))
        }
        val duration = endTime - startTime
        val prog = when(status){
            // Progress is not clamped, so it can pass 1 if the clock runs past endTime while the
            // status is still Recording.
            RecordState.Recording -> if(endTime <= 0) 0f else (currentTime - startTime).toFloat() / (endTime - startTime).toFloat()
            RecordState.Succeeded -> 1f
            else -> 0f
        }

        // The computed values are written on the main dispatcher because this method is also
        // reached from jobs running on Dispatchers.Default.
        viewModelScope.launch(Dispatchers.Main) {
            progress.value = prog
            elapsedText.value = formatDuration(elapsed)
            remainingText.value = formatDuration(max(0L, duration - elapsed))
        }
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {

        // The link callback is moved to the main dispatcher so that MissionStateSync can update
        // the Compose states.
        viewModelScope.launch(Dispatchers.Main) { MissionStateSync(this@ScienceMissionViewModel, newState, previousState) }
    }

    fun setExposure(expo: String) {
        expoText.value = expo
        expoValid = false
        expoError.value = null
        // Firmware version and model are read from the link on every edit, so the short-exposure
        // rule follows the currently connected telescope.
        val geoStatus = AppController.holder.get().linkManager.scopeInfo().version
        val instr = AppController.holder.get().linkManager.scopeInfo().instrument

        expo.toIntOrNull()?.let {
            // Exposures from 1 to 4000 ms are accepted. On the two listed models with firmware
            // older than V2_1, anything under 300 ms is rejected for Occultation, Planetary
            // Defence and Satellite but accepted for the other categories; e.g. 200 ms for an
            // Occultation gives the warning and leaves expoValid false.
            if (it <= 0 || it > 4000) setStringRes(R.string.science_exposure_out_of_range, expoError)
            else if ((instr == TelescopeModel.VALREVIK2 || instr == TelescopeModel.EQUINOX2) && geoStatus < GeoStatus.V2_1 && it < 300) {
                if (category.value == MissionCategory.Occultation || category.value == MissionCategory.PlanetaryDefence|| category.value == MissionCategory.Satellite)
                    setStringRes(R.string.science_short_expo_occultation_warning, expoError)
                else {
                    expoError.value = null
                    exposure = it
                    expoValid = true
                }
            } else {
                expoError.value = null
                exposure = it
                expoValid = true
            }
        } ?: run {
            setStringRes(R.string.science_exposure_invalid, expoError)
        }
        // Cadence is checked again after every exposure change because their compatibility depends
        // on both values.
        validateCadence()
        updateStartReady()
    }

    fun setGain(gain: String) {
        gainText.value = gain
        gainValid = false
        gainError.value = null
        gain.toIntOrNull()?.let {
            // Gain is accepted from 0 to 72 inclusive; anything else, or text that is not a
            // number, leaves gainValid false.
            if (it < 0 || it > 72) setStringRes(R.string.science_gain_out_of_range, gainError)
            else {
                gainError.value = null
                this.gain = it
                gainValid = true
            }
        } ?: run {
            setStringRes(R.string.science_gain_invalid, gainError)
        }
        updateStartReady()
    }

    fun setCadence(cadence: String) {
        cadenceText.value = cadence
        cadenceValid = false
        cadenceError.value = null
        cadence.toIntOrNull()?.let {
            // Any positive whole number is accepted here; whether it is long enough relative to
            // the exposure is decided in validateCadence.
            if (it <= 0) setStringRes(R.string.science_cadence_must_be_positive, cadenceError)
            else {
                cadenceError.value = null
                this.cadence = it
                cadenceValid = true
            }
        } ?: run {
            setStringRes(R.string.science_cadence_invalid, cadenceError)
        }
        validateCadence()
        updateStartReady()
    }

    fun setDuration(duration: String) {
        durationText.value = duration
        durationValid = false
        durationError.value = null
        // The duration text uses the same h/m/s parser as right ascension; the hour field has no
        // bound of its own and is limited only by the total.
        CoordinateParser.parseHms(duration)?.let {

            if (it.minutes < 0 || it.minutes > 59) {
                setStringRes(R.string.science_duration_min_out_of_range, durationError)
            } else if (it.seconds < 0f || it.seconds >= 60f) {
                setStringRes(R.string.science_duration_sec_out_of_range, durationError)
            } else {
                // Total seconds, e.g. 0h 01m 30s gives (0 × 60 + 1) × 60 + 30 = 90.
                val durationSeconds = (it.hour * 60 + it.minutes) * 60 + it.seconds
                // Allowed range: 10 s to 8 h
                if (durationSeconds < 10f || durationSeconds > 8 * 3600f) {
                    setStringRes(2131888375, durationError)
                } else {
                    durationError.value = null
                    this.durationSeconds = durationSeconds.toLong()
                    durationValid = true
                }
            }
        } ?: run {
            setStringRes(R.string.science_duration_invalid, durationError)
        }

        updateStartReady()
    }

    private fun validateCadence() {
        val error = cadenceError
        // For categories without a cadence, the stored cadence is forced to 0 and its error
        // cleared. cadenceValid itself is left untouched.
        if (category.value != MissionCategory.Transit && category.value != MissionCategory.Transient) {
            cadence = 0
            error.value = null
        }
        if (cadenceValid && expoValid && (category.value == MissionCategory.Transit || category.value == MissionCategory.Transient)) {
            // A cadence shorter than the exposure is flagged, e.g. a 3000 ms cadence with a 4000
            // ms exposure; equal values are allowed.
            if (cadence < exposure) {
                cadenceCompatible = false
                setStringRes(R.string.science_cadence_greater_than_exposure, error)
                return
            }
            cadenceCompatible = true
            error.value = null
        } else cadenceCompatible = true
    }

    /** Shows [raDegrees] and [decDegrees] in the form as valid coordinates. */
    private fun showCoordinates() {
        raText.value = EvUtils.formatHms(raDegrees)
        decText.value = EvUtils.formatDms(decDegrees)
        raError.value = null
        decError.value = null
        raValid = true
        decValid = true
        updateCoordsValid()
    }

    private fun updateCoordsValid() {
        // Empty text fails even when the flags are true, e.g. after the fields are cleared without
        // a parse.
        val ok = raText.value.isNotEmpty() && decText.value.isNotEmpty() && raValid && decValid
        coordsValid.value = ok
    }

    private fun updateStartReady() {
        // Cadence text and validity count only for Transit and Transient. A true gotoBlocked
        // blocks starting regardless of the other fields.
        val ready =
            durationText.value.isNotEmpty() &&
                    expoText.value.isNotEmpty() &&
                    gainText.value.isNotEmpty() &&
                    ((category.value != MissionCategory.Transit && category.value != MissionCategory.Transient) || cadenceText.value.isNotEmpty()) &&
                    durationValid && expoValid && gainValid && (cadenceValid && cadenceCompatible || (category.value != MissionCategory.Transit && category.value != MissionCategory.Transient)) &&
                    !gotoBlocked
        readyToStart.value = ready
    }

    internal fun updateGotoState() {
        gotoActive.value = slewing
        // Goto is offered only when no slew is in progress, it is allowed and it is not blocked.
        gotoEnabled.value = !slewing && gotoAllowed && !gotoBlocked
    }

    fun cancelMission() {
        status = RecordState.Canceling
        statusState.value = status
        // The timer is cancelled before the cancel job is launched, so no further timed updates
        // fire while the mission is being cancelled.
        timer?.cancel()

        viewModelScope.launch(Dispatchers.Default) { ComposeCallback(this@ScienceMissionViewModel) }
    }



    fun setCategory(category: MissionCategory) {
        val appMode = AppController.holder.get().linkManager.currentState().pipelineMode
        // Category changes are ignored while the link pipeline is in SCIENCE or SATELLITE mode.
        if (appMode == ViewMode.SCIENCE || appMode == ViewMode.SATELLITE) return

        this.category.value = category
        missionStep = MissionState.GotoManual
        stepState.value = missionStep

        val error = expoError
        val text = expoText

        when (category) {

            // Occultation and Satellite get a 300 ms exposure and no cadence; every other category
            // gets 4000 ms for both, which passes the cadence-not-shorter check.
            MissionCategory.Occultation, MissionCategory.Satellite -> {

                exposure = 300
                expoValid = true
                text.value = 300.toString()
                error.value = null

                cadence = 0
            }

            else -> {

                exposure = 4000
                expoValid = true
                text.value = 4000.toString()
                error.value = null

                cadence = 4000
                cadenceValid = true
                cadenceText.value = 4000.toString()
                cadenceError.value = null
            }
        }
        // Shared defaults for all categories: gain 30 and a 60 s duration, shown as "00h 01m 00s".
        gain = 30
        gainValid = true
        gainText.value = 30.toString()
        gainError.value = null

        durationSeconds = 60
        durationValid = true
        durationText.value = formatDuration(60)
        durationError.value = null

        // Called after the defaults are set so readyToStart matches the newly filled form.
        updateStartReady()

        missionInfo.value = ScienceMissionPlayerData("", "", durationText.value, 0f,  false, false, false)
        infoVisible.value = true

    }

    fun advanceAfterSuccess() {
        // Acts only after a successful recording, and resets the status to Idle before choosing
        // the next step.
        if (status != RecordState.Succeeded) return
        status = RecordState.Idle
        statusState.value = status
        if (category.value != MissionCategory.Occultation && category.value != MissionCategory.Satellite) {
            missionStep = MissionState.TakeDarkFrame
            stepState.value = missionStep

            frameIndex = 0
            // Dark-frame count is 20 per second of exposure, e.g. a 4000 ms exposure gives 80
            // frames.
            frameCount = ((exposure.toFloat() / 1000f) * 20).toInt()
            progress.value = 0f
            elapsedText.value = "00h00m00s"
            remainingText.value = formatDuration(frameCount.toLong())
            viewModelScope.launch(context = Dispatchers.Main) { MissionCoroutineJob(this@ScienceMissionViewModel) }
        }  else missionStep = MissionState.MissionFinished.also { stepState.value = it }
    }

    /** Moves back one step; refused while a recording is asked for or running on a connected scope. */
    fun advanceStep() {

        // The guard applies only while a telescope is connected; when disconnected the step goes
        // back even during recording.
        if(AppController.holder.get().linkManager.scopeInfo().isConnected)
        {
            if(missionStep == MissionState.StartMission)
                if(status == RecordState.Recording || status == RecordState.Asking)
                {
                    errorEvents.postValue(OneShot(Unit))
                    return
                }
        }

        when (missionStep) {
            MissionState.GotoManual -> Unit
            MissionState.ParametersManual -> {
                missionStep = MissionState.GotoManual
                stepState.value = missionStep
            }
            MissionState.StartMission -> {
                missionStep = MissionState.ParametersManual
                stepState.value = missionStep
                status = RecordState.Idle
                statusState.value = status
            }
            MissionState.TakeDarkFrame -> {
                missionStep = MissionState.ParametersManual
                stepState.value = missionStep
            }
            MissionState.MissionFinished -> {
                missionStep = MissionState.ParametersManual
                stepState.value = missionStep
            }
        }
        // Refreshes the time texts because going back to StartMission's previous step resets the
        // status to Idle, which zeroes the elapsed time.
        updateProgress()
    }

    fun gotoTarget() {
        // Both coordinates must have parsed; if either has not, the call does nothing and posts no
        // event.
        if (!raValid || !decValid) return
        // Without a location fix the goto is refused with the goto-failed message.
        val location = UniLocationManager.STATE.requireValue().getCurrentLocation() ?: run {
            events.postValue(OneShot(FeedbackType.GotoFailed))
            return
        }

        // The target's altitude is computed from RA/Dec, the observer's latitude and longitude,
        // and the synced current time.
        val z = SolarUtils.horizontalPosition(
            Angle(raDegrees.toFloat()),
            Angle(decDegrees.toFloat()),
            Angle(location.latitude.toFloat()),
            Angle(location.longitude.toFloat()),
            NetworkTimeSync.STATE.requireValue().currentTime(false)
        ).alt.degrees




        // Targets below the horizon and at 85° or more are refused, e.g. an altitude of 86° posts
        // ObjectTooHigh and no slew starts.
        if (z < 0f){
            events.postValue(OneShot(FeedbackType.ObjectBelowHorizon))
            return
        }

        if (z >= 85f){
            events.postValue(OneShot(FeedbackType.ObjectTooHigh))
            return
        }

        val bundle = Bundle()
        bundle.putDouble("ra", raDegrees)
        bundle.putDouble("dec", decDegrees)
        AnalyticsTracker.holder.get().addDeviceInfo(bundle, "goto_science_radec")
        val coords = SkyCoordinates(raDegrees, decDegrees, 0.0, 0L)
        // slewing is set and the goto state refreshed before the job launches, so the goto button
        // is disabled during the slew.
        slewing = true
        updateGotoState()
        viewModelScope.launch(Dispatchers.Default) { CalculateTerrainContinuation(coords, this@ScienceMissionViewModel) }
    }

    fun prepareMission() {
        // The step advances only from ParametersManual with valid duration, exposure and gain, and
        // a valid cadence when the category needs one. The time window below is set even when the
        // step does not change.
        if (missionStep == MissionState.ParametersManual &&  durationValid && expoValid && gainValid) {
            if (cadenceValid || (category.value != MissionCategory.Transit && category.value != MissionCategory.Transient)) {
                missionStep = MissionState.StartMission
                stepState.value = missionStep
            }
        }

        val currentTime = try {
            NetworkTimeSync.STATE.requireValue().currentSeconds()
        } catch (e: NotConfiguredException){
            // Falls back to the device clock in epoch seconds when network time is not configured.
            System.currentTimeMillis() / 1000
        }

        startTime = currentTime
        // endTime is durationSeconds after startTime, which is the window that updateProgress
        // measures against.
        endTime = currentTime + durationSeconds

        updateProgress()
        updateSummary()
        status = RecordState.Idle
        statusState.value = status
    }

    fun loadFromBundle(data: Bundle) {
        missionStep = MissionState.GotoManual
        stepState.value = missionStep

        missionInfo.value = ScienceMissionPlayerData("", "", "", 0f,  false, false, false)

        // An unknown or missing type posts WrongDeeplink and stops, leaving the category and the
        // form as they were apart from the reset step and info.
        when (data.getString("missionType", "unknown")) {
            "comet" -> category.value = MissionCategory.Comet
            "occultation" -> category.value = MissionCategory.Occultation
            "transit" -> category.value = MissionCategory.Transit
            "transient" -> category.value = MissionCategory.Transient
            "satellite" -> category.value = MissionCategory.Satellite
            "defense" -> category.value = MissionCategory.PlanetaryDefence
            else -> {
                events.postValue(OneShot(FeedbackType.WrongDeeplink))
                return
            }
        }
        // A missing key yields "null", which does not parse, so absent and malformed values are
        // both rejected.
        val ra = data.getString("ra", "null").toDoubleOrNull()
        val dec = data.getString("dec", "null").toDoubleOrNull()
        // RA must be in [0, 360) and Dec in [-90, 90]; both are already in degrees here, unlike
        // the form text.
        if (ra != null && dec != null && ra >= 0.0 && ra < 360.0 && dec >= -90.0 && dec <= 90.0) {
            raDegrees = ra
            decDegrees = dec
        } else {
            events.postValue(OneShot(FeedbackType.WrongDeeplink))
            return
        }

        // Missing or unparseable values fall back to 100 s duration, 300 ms exposure, gain 0 and
        // 300 ms cadence.
        val durationValue = data.getString("d", "null").toLongOrNull() ?: 100L
        val exposureValue = data.getString("et", "null").toIntOrNull() ?: 300
        val gainValue = data.getString("g", "null").toIntOrNull() ?: 0
        val cadenceValue = data.getString("c", "null").toIntOrNull() ?: 300
        showCoordinates()
        durationText.value = formatDuration(durationValue)
        // Allowed range: 10 s to 8 h
        if (durationValue < 10L || durationValue > 8 * 3600L) {
            durationValid = false
            setStringRes(2131888375, durationError)
        } else {
            durationError.value = null
            durationSeconds = durationValue
            durationValid = true
        }
        // Exposure, gain and cadence go through their setters so deep-link values get the same
        // checks and errors as typed ones. For categories without a cadence, validateCadence then
        // resets the cadence to 0.
        setExposure(exposureValue.toString())
        setGain(gainValue.toString())
        setCadence(cadenceValue.toString())
        updateStartReady()
        scienceTag = data.getString("scitag", "")
        // The info panel stays hidden until consumePrefill shows it again.
        infoVisible.value = false
        updateProgress()
    }

    /**
     * The science flow's "get RA/Dec" (AcquisitionActions 5): the form takes the telescope's
     * current frame centre, which the link reports once its last AFD has ended (NaN until then).
     */
    suspend fun getRaDec2() {
        val state = AppController.instance.linkManager.currentState()
        if (state.ra.isNaN() || state.dec.isNaN()) return
        // The link state is read on the calling dispatcher, but the fields and Compose states are
        // written on the main dispatcher.
        withContext(Dispatchers.Main) {
            raDegrees = state.ra
            decDegrees = state.dec
            showCoordinates()
        }
    }

    /** The values a deep link filled in are handed to the user: the form shows its info and edits again. */
    fun consumePrefill() {
        infoVisible.value = true
    }
}
