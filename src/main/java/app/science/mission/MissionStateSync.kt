/*
 * Copies telescope state into ScienceMissionViewModel on each state change, reading most values
 * from prev and using new only to compare connection, mode and tracking. Location, instrument and
 * timestamp are copied first, and a background job is launched on a connection change. If prev
 * reports science or satellite mode before recording, the parameters are restored from the link
 * during a manual goto, a one-second progress timer starts and the status becomes Recording. The
 * function then ends the mission on a mode change between the two states and turns slewing into a
 * goto success or failure event. Last, it follows coordinates after the goto step and refreshes
 * the goto flags.
 */
package app.science.mission

import androidx.lifecycle.viewModelScope
import app.discovery.AppController
import app.discovery.ConnectionState
import app.discovery.TelescopeModel
import app.discovery.ViewMode
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logInfo
import app.onboarding2.OneShot
import app.ui.scaffold.EvUtils
import com.fentavel.unicore.core.ObsaLin
import java.util.Timer
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mivelor.AppContext

suspend fun MissionStateSync(viewModel: ScienceMissionViewModel, prev: ObsaLin, new: ObsaLin) {
    viewModel.offset = prev.geolocation.latitude
    viewModel.lastValue = prev.geolocation.longitude
    val rawPrevScienceInstrument = prev.telescopeModel
    // NOT_CHECKED is stored as UNKNOW; every other model is kept as reported.
    val prevScienceInstrument: TelescopeModel = if (rawPrevScienceInstrument == TelescopeModel.NOT_CHECKED) TelescopeModel.UNKNOW else rawPrevScienceInstrument
    viewModel.instrument = prevScienceInstrument
    viewModel.fullFrameRemaining = prev.timestamp
    // The background job runs when new is not connected while prev is, or when the timestamp is
    // -1.
    if ((new.connectionStatus != ConnectionState.CONNECTED && prev.connectionStatus == ConnectionState.CONNECTED) || viewModel.fullFrameRemaining == -1L) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            MissionBackgroundJob()
        }
    }
    if (viewModel.status.compareTo(MissionStatus.Recording) < 0) {
        val state: ViewMode = prev.pipelineMode
        if (state == ViewMode.SCIENCE || state == ViewMode.SATELLITE) {
            if (viewModel.missionStep == MissionState.GotoManual) {
                // Restore the mission parameters from the telescope's current state and frame
                val linkState = AppController.instance.linkManager.currentState()
                val scienceInfo2 = AppController.instance.linkManager.currentFrame().scienceInfo
                val pipelineTimer = linkState.pipelineTimer
                // The duration is the span of the link's pipeline timer, e.g. start 100 and end
                // 700 give 600.
                viewModel.durationSeconds = pipelineTimer.endTime - pipelineTimer.startTime
                // The metadata exposure is divided by 1000, the reverse of MissionStartJob's
                // multiplication, e.g. 5000 gives 5.
                viewModel.exposure = (scienceInfo2.metadata.exposure / 1000).toInt()
                val gain = scienceInfo2.metadata.gain
                // VALREVIK2 and EQUINOX2 gain is rescaled, e.g. 233 gives (233 + 67.081) / 0.998 ≈
                // 300.68, rounded to 301, then /10 = 30. MissionStartJob converts back.
                val g2 = if (viewModel.instrument != TelescopeModel.VALREVIK2 && viewModel.instrument != TelescopeModel.EQUINOX2) gain else ((gain + 67.081) / 0.998).roundToInt()
                // Integer division truncates, so a gain of 305 on other models also gives 30.
                viewModel.gain = g2 / 10
                viewModel.scienceTag = scienceInfo2.metadata.scienceTag
                viewModel.durationText.setValue(ScienceMissionViewModel.formatDuration(viewModel.durationSeconds))
                viewModel.durationError.setValue(null)
                viewModel.expoText.setValue(viewModel.exposure.toString())
                viewModel.expoError.setValue(null)
                viewModel.gainText.setValue(viewModel.gain.toString())
                viewModel.gainError.setValue(null)
                val cadenceText = viewModel.cadenceText
                // The cadence text is set to a fixed "4000" and not read from the frame.
                cadenceText.setValue("4000")
                viewModel.cadenceError.setValue(null)
                viewModel.durationValid = true
                viewModel.expoValid = true
                viewModel.gainValid = true
                viewModel.cadenceValid = true
                // The info view is shown only when the restored tag is empty.
                viewModel.infoVisible.setValue(viewModel.scienceTag.length == 0)
                // Non-finite or unset (MAX_VALUE) coordinates fall back to 0
                var ra = 0.0
                if (Math.abs(linkState.latitude) <= Double.MAX_VALUE && linkState.latitude != Double.MAX_VALUE) {
                    ra = linkState.latitude
                }
                viewModel.raText.setValue(EvUtils.formatHms(ra))
                viewModel.raError.setValue(null)
                var dec = 0.0
                if (Math.abs(linkState.longitude) <= Double.MAX_VALUE && linkState.longitude != Double.MAX_VALUE) {
                    dec = linkState.longitude
                }
                viewModel.decText.setValue(EvUtils.formatDms(dec))
                viewModel.decError.setValue(null)
                viewModel.readyToStart.setValue(true)
                val category: MissionCategory
                if (linkState.pipelineMode == ViewMode.SATELLITE) {
                    category = MissionCategory.Satellite
                } else {
                    val frameInfo = scienceInfo2.metadata.puByte
                    // The purpose byte is mapped back using the codes MissionStartJob sends.
                    // Satellite is chosen by pipeline mode instead, and an unlisted byte keeps the
                    // current category.
                    category = when (frameInfo) {
                        6.toByte() -> MissionCategory.Transit
                        7.toByte() -> MissionCategory.Comet
                        8.toByte() -> MissionCategory.PlanetaryDefence
                        5.toByte() -> MissionCategory.Occultation
                        10.toByte() -> MissionCategory.Transient
                        else -> viewModel.category.value
                    }
                }
                viewModel.category.value = category
                // The restored category is also published to the shared science session.
                AppContext.components().scienceSession().missionType.setValue(viewModel.category.value)
            }
            val pipelineTimer2 = prev.pipelineTimer
            viewModel.startTime = pipelineTimer2.startTime
            viewModel.endTime = pipelineTimer2.endTime
            // Any earlier timer is cancelled before it is replaced, so only one progress timer
            // ticks.
            viewModel.timer?.cancel()
            val timer = Timer()
            // Mode 0 calls updateProgress immediately and then every 1000 ms on the timer's
            // thread.
            timer.schedule(MissionTimerTask(viewModel, 0), 0L, 1000L)
            viewModel.timer = timer
            viewModel.missionStep = MissionState.StartMission
            viewModel.status = MissionStatus.Recording
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                ActivityLifecycleListener(viewModel)
            }
        }
    }
    if (viewModel.status == MissionStatus.Recording && viewModel.category.value == MissionCategory.Satellite && prev.pipelineMode == ViewMode.SATELLITE) {
        // Take over new timer bounds reported for a running satellite mission
        val pipelineTimer2 = prev.pipelineTimer
        val timeoutValueSeconds = pipelineTimer2.endTime
        // An end time of 0 or less is ignored, and the bounds are rewritten only when either one
        // differs from the stored value.
        if (timeoutValueSeconds > 0L) {
            val startTime = pipelineTimer2.startTime
            if (startTime != viewModel.startTime || timeoutValueSeconds != viewModel.endTime) {
                viewModel.startTime = startTime
                viewModel.endTime = timeoutValueSeconds
            }
        }
    }

    if ((prev.pipelineMode != ViewMode.SCIENCE && new.pipelineMode == ViewMode.SCIENCE) || (prev.pipelineMode != ViewMode.SATELLITE && new.pipelineMode == ViewMode.SATELLITE)) {
        // The science or satellite mode has been left: end the mission
        viewModel.timer?.cancel()
        // The mission counts as Succeeded only if it was Recording and prev is connected; any
        // other case becomes Idle. The timer is cancelled first, so no progress tick follows this
        // update.
        viewModel.status = if (viewModel.status == MissionStatus.Recording && prev.isConnected) MissionStatus.Succeeded else MissionStatus.Idle
        viewModel.updateProgress()
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            AppDimens(viewModel)
        }
    }
    // The slewing flag is latched here and is cleared only when goto info arrives or by the
    // tracking fallback below.
    if (prev.systemState.isSlewing() || prev.locked) {
        viewModel.slewing = true
    }
    val _events = viewModel.events
    if (viewModel.slewing) {
        val goToInfo = prev.goToInfo
        // Without goto info, slewing stays set and the outcome waits for a later update.
        if (goToInfo != null) {
            viewModel.slewing = false
            if (goToInfo.accepted) {
                viewModel.switchToParameters()
                _events.postValue(OneShot(BootloaderMigrationStep.GotoSucceeded))
            } else {
                _events.postValue(OneShot(BootloaderMigrationStep.GotoFailed))
            }
        }
    }

    // Without goto info, entering tracking during a manual goto counts as a successful goto.
    if (prev.systemState.isTracking()
        && !new.systemState.isTracking()
        && viewModel.slewing
        && viewModel.missionStep == MissionState.GotoManual) {
        logInfo(AppLogger.instance, "[TEL-332] tracking edge fallback fired \u2014 treating as goto success (no gotoInfo from firmware)", LogCategory.AppScience)
        // Clearing slewing stops a later goToInfo in another update from posting a second goto
        // event.
        viewModel.slewing = false
        viewModel.switchToParameters()
        _events.postValue(OneShot(BootloaderMigrationStep.GotoSucceeded))
    }
    val mission = viewModel.missionStep
    // Steps declared after GotoManual follow the telescope's coordinates, and MAX_VALUE leaves the
    // stored value unchanged.
    if (mission.compareTo(MissionState.GotoManual) > 0) {
        if (prev.latitude != Double.MAX_VALUE) {
            viewModel.raDegrees = prev.latitude
        }
        if (prev.longitude != Double.MAX_VALUE) {
            viewModel.decDegrees = prev.longitude
        }
        if (viewModel.missionStep == MissionState.StartMission) {
            // The summary is refreshed only during StartMission.
            viewModel.updateSummary()
        }
    }
    val _isLoaded = viewModel.isLoaded
    _isLoaded.setValue(prev.systemState.isTracking())
    viewModel.gotoBlocked = prev.systemState.isGotoBlocked()
    // Goto is allowed only when prev is both enabled and usable; both flags are set before
    // updateGotoState is called.
    viewModel.gotoAllowed = prev.enabled && prev.isUsable
    viewModel.updateGotoState()
}
