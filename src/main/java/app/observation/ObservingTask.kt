/*
 * Runs one of several timer jobs, chosen by an integer type code, against a target object that is
 * cast to the class that code expects. Codes 0 to 4 each do a short action on a view model,
 * account state or Runnable. Any other code, including the 5 set by the secondary constructor,
 * recomputes the live position of a sky object: it finds the two ephemeris samples around the
 * network-synced time, interpolates each quantity between them, formats the results and posts
 * three display bundles to the object detail view model. Because run executes on the Timer's
 * thread, results reach observers through postValue.
 */
package app.observation

import app.account2.CountdownViewModel
import app.bluetooth.BluetoothScanViewModel
import app.bodies.query.CelestialBody
import app.bodies.query.InstantInfo
import app.bodies.query.SkyDradaBexInfo
import app.constellation.ChartData
import app.constellation.Coordinate
import app.discovery.AppController
import app.discovery.EVMode
import app.valrevik.AccountState
import app.valrevik.ProgressCoroutine
import app.explore.ExploreViewModel
import app.explore.SolarUtils
import app.explore.TimeLapseUtil
import app.location2.NetworkTimeSync
import app.objectinfo.EphemeridAdditionalData
import app.objectinfo.EquatorialPositionData
import app.objectinfo.LocalPositionData
import app.objectinfo.ObjectDetailViewModel
import app.ui.scaffold.EvUtils
import app.util.Angle
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.R
import com.fentavel.valrevik.utils.radecToConst
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.TimerTask
import kotlin.NoWhenBranchMatchedException
import kotlin.math.abs

/**
 * Timer event handlers for the app.
 */
class ObservingTask(target: Any, type: Int) : TimerTask() {
    /**
     * Selects the branch of run, so it must agree with the runtime class of target; each branch
     * casts with as, and a mismatch throws ClassCastException.
     */
    val type: Int = type

    val target: Any = target

    /**
     * Builds a position-refresh task: code 5 has no explicit branch, so it reaches the else branch
     * of run.
     */
    constructor(target: ObjectDetailViewModel, body: CelestialBody) : this(target, 5)

    /**
     * Called by the Timer on its own background thread each time the task fires.
     */
    override fun run() {
        when (type) {
            0 -> {
                val observationViewModel = target as ObservationViewModel
                // Setting -1 marks the deadline as expired before the toast is cleared and the
                // message is rebuilt.
                observationViewModel.timerDeadline = -1L
                observationViewModel.toastLiveData.postValue(null)
                observationViewModel.refreshMessage()
            }
            1 -> {
                val accountState = target as AccountState
                // The coroutine runs on the main dispatcher inside the account state's own scope,
                // so it is cancelled together with that scope.
                accountState.scope.launch(Dispatchers.Main, block = ProgressCoroutine(accountState, null))
            }
            // The Runnable executes directly on the timer thread, not on the main thread.
            2 -> (target as Runnable).run()
            3 -> (target as BluetoothScanViewModel).scanTimeout.postValue(true)
            4 -> {
                val countdownViewModel = target as CountdownViewModel
                // A missing value counts as 60, so the first tick on an unset countdown posts 59.
                val countdown = countdownViewModel.countdownSeconds.value ?: 60
                val value = countdown - 1
                // At zero or below the count is pinned at 0, marked stopped, and the view model's
                // timer is cancelled and cleared so no further ticks arrive; otherwise the
                // decremented value is posted.
                if (value <= 0) {
                    countdownViewModel.countdownSeconds.postValue(0)
                    countdownViewModel.isRunning.postValue(false)
                    countdownViewModel.timer?.cancel()
                    countdownViewModel.timer = null
                } else {
                    countdownViewModel.countdownSeconds.postValue(value)
                }
            }
            else -> {
                val objectDetailViewModel = target as ObjectDetailViewModel
                // Current time in seconds; every sample timestamp and both window lookups are
                // measured against it.
                val currentTime = (NetworkTimeSync.STATE.current() as NetworkTimeSync).currentSeconds()
                val objectInfo = objectDetailViewModel.objectInfo
                // The window for the current info decides only the in-sky flag, while the window
                // for previousInfo decides visibility and the status, duration and time texts.
                val currentWindow = if (objectInfo != null) TimeLapseUtil.findTimeLapseWindow(objectInfo, currentTime) else null
                val previousInfo = objectDetailViewModel.previousInfo
                val window = if (previousInfo != null) TimeLapseUtil.findTimeLapseWindow(previousInfo, currentTime) else null
                val observationData = objectDetailViewModel.observationData
                // Yields a snapshot, or null when the session, its timestamps or any series other
                // than phase is missing or empty; a null snapshot turns most display fields into
                // the unknown label or null.
                val instantInfo: InstantInfo? = run {
                    if (observationData == null) return@run null
                    val sessionData = (ExploreViewModel.holder.get() as ExploreViewModel).sessionData ?: return@run null
                    val timestamps = sessionData.timestamps ?: return@run null
                    val alt = observationData.alt
                    if (alt.isEmpty()) return@run null
                    val az = observationData.az
                    if (az.isEmpty()) return@run null
                    val ra = observationData.ra
                    if (ra.isEmpty()) return@run null
                    val dec = observationData.dec
                    if (dec.isEmpty()) return@run null
                    val mag = observationData.mag
                    if (mag.isEmpty()) return@run null
                    val dist = observationData.dist
                    if (dist.isEmpty()) return@run null
                    val elongation = observationData.elongation
                    if (elongation.isEmpty()) return@run null

                    // Index of the first sample later than the current time.
                    val iterator = timestamps.iterator()
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        if (iterator.next().toLong() > currentTime) {
                            break
                        }
                        index++
                    }
                    // Index stays -1 when every timestamp is at or before now and is 0 when the
                    // first one is already later, so both cases give null. For timestamps 100,
                    // 200, 300 and a time of 250 the loop stops at index 2, so samples 1 and 2
                    // bracket the time.
                    if (index <= 0) return@run null
                    val previousIndex = index - 1
                    val startTime = timestamps[previousIndex].toLong()
                    val endTime = timestamps[index].toLong()

                    // Every series is read at the same positions as timestamps, so each must be at
                    // least as long as timestamps up to index; a null entry nulls only that one
                    // quantity.
                    val altStart = alt[previousIndex]?.degrees
                    val altEnd = alt[index]?.degrees
                    var azStart = az[previousIndex]?.degrees
                    var azEnd = az[index]?.degrees
                    var raStart = ra[previousIndex]?.degrees
                    var raEnd = ra[index]?.degrees
                    val decStart = dec[previousIndex]?.degrees
                    val decEnd = dec[index]?.degrees
                    val magStart = mag[previousIndex]
                    val magEnd = mag[index]
                    val distStart = dist[previousIndex]
                    val distEnd = dist[index]
                    var elongationStart = elongation[previousIndex]?.degrees
                    var elongationEnd = elongation[index]?.degrees

                    val altValue = if (altStart != null && altEnd != null) {
                        SolarUtils.interpolate(startTime, endTime, altStart, altEnd, currentTime).toFloat()
                    } else {
                        null
                    }
                    // Angles that wrap at 360° get one end shifted so the interpolation takes the short way round.
                    val azValue = if (azStart != null && azEnd != null) {
                        // For a start of 350 and an end of 10, the else branch compares 340 with
                        // 20, so the end becomes 370 and the midpoint interpolates to 360; results
                        // can therefore land at or above 360.
                        if (azStart < azEnd) {
                            if (abs(azStart - azEnd) > abs(azStart + 360f - azEnd)) {
                                azStart += 360f
                            }
                        } else {
                            if (abs(azEnd - azStart) > abs(azEnd + 360f - azStart)) {
                                azEnd += 360f
                            }
                        }
                        SolarUtils.interpolate(startTime, endTime, azStart, azEnd, currentTime).toFloat()
                    } else {
                        null
                    }
                    // Right ascension, held in degrees here, is unwrapped the same way as azimuth.
                    val raValue = if (raStart != null && raEnd != null) {
                        if (raStart < raEnd) {
                            if (abs(raStart - raEnd) > abs(raStart + 360f - raEnd)) {
                                raStart += 360f
                            }
                        } else {
                            if (abs(raEnd - raStart) > abs(raEnd + 360f - raStart)) {
                                raEnd += 360f
                            }
                        }
                        SolarUtils.interpolate(startTime, endTime, raStart, raEnd, currentTime).toFloat()
                    } else {
                        null
                    }
                    // Declination, magnitude and distance are interpolated linearly with no wrap
                    // handling.
                    val decValue = if (decStart != null && decEnd != null) {
                        SolarUtils.interpolate(startTime, endTime, decStart, decEnd, currentTime).toFloat()
                    } else {
                        null
                    }
                    val magValue = if (magStart != null && magEnd != null) {
                        SolarUtils.interpolate(startTime, endTime, magStart, magEnd, currentTime).toFloat()
                    } else {
                        null
                    }
                    val distValue = if (distStart != null && distEnd != null) {
                        SolarUtils.interpolate(startTime, endTime, distStart, distEnd, currentTime).toDouble()
                    } else {
                        null
                    }
                    // Elongation gets the same short-way unwrap before interpolation.
                    val elongationValue = if (elongationStart != null && elongationEnd != null) {
                        if (elongationStart < elongationEnd) {
                            if (abs(elongationStart - elongationEnd) > abs(elongationStart + 360f - elongationEnd)) {
                                elongationStart += 360f
                            }
                        } else {
                            if (abs(elongationEnd - elongationStart) > abs(elongationEnd + 360f - elongationStart)) {
                                elongationEnd += 360f
                            }
                        }
                        SolarUtils.interpolate(startTime, endTime, elongationStart, elongationEnd, currentTime).toFloat()
                    } else {
                        null
                    }
                    val phase = observationData.phase
                    // Unlike the other series, an empty phase array nulls only the phase, not the
                    // whole snapshot.
                    val phaseValue = if (phase.size != 0) {
                        val phaseStart = phase[previousIndex]
                        val phaseEnd = phase[index]
                        if (phaseStart != null && phaseEnd != null) {
                            SolarUtils.interpolate(startTime, endTime, phaseStart, phaseEnd, currentTime).toFloat()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    InstantInfo(
                        altValue?.let { Angle(it) },
                        azValue?.let { Angle(it) },
                        raValue?.let { Angle(it) },
                        decValue?.let { Angle(it) },
                        magValue,
                        distValue,
                        elongationValue?.let { Angle(it) },
                        phaseValue
                    )
                }
                val angle11 = instantInfo?.ra
                val angle12 = instantInfo?.dec
                val angle13 = instantInfo?.alt
                val angle14 = instantInfo?.az
                // Constellation abbreviation for the interpolated position; null when either
                // coordinate is missing.
                val constellation = if (angle11 != null && angle12 != null) radecToConst(angle11.degrees, angle12.degrees).toString() else null
                // The flag update and rating-visibility refresh run under the buttonState monitor,
                // so they cannot interleave with other code that locks the same object.
                synchronized(objectDetailViewModel.buttonState) {
                    val objectButtonState = objectDetailViewModel.buttonState
                    // Counts as in the sky only when the current window is visible and the
                    // altitude is below 85 degrees; a missing altitude defaults to 90, so it
                    // counts as not in the sky.
                    val inSkyWindow = if (currentWindow != null && currentWindow.visible) {
                        val altitude = angle13?.degrees?.toDouble() ?: 90.0
                        altitude < 85.0
                    } else {
                        false
                    }
                    objectButtonState.inSkyWindow = inSkyWindow
                    objectDetailViewModel.updateRatingVisibility()
                }
                objectDetailViewModel.visible = window?.visible ?: false
                val raText = angle11?.let { EvUtils.formatHms(it.degrees) }
                val decText = angle12?.let { EvUtils.formatDms(it.degrees) }
                // Joins the formatted right ascension and declination with a slash, and only when
                // the snapshot holds both.
                val raDecText = if (instantInfo != null) {
                    if (angle11 != null && angle12 != null) {
                        androidx.compose.foundation.text.contextmenu.internal.k_2.p(
                            EvUtils.formatHms(angle11.degrees), " / ", EvUtils.formatDms(angle12.degrees)
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
                val constellationText = constellation?.let {
                    androidx.room.util.a_2.k(EvUtils.getConstellationName(it), " (", it, ")")
                }
                // Uppercasing with Locale.ROOT keeps the ChartData lookup independent of the
                // device language.
                val chartData = constellation?.let { ChartData.valueOf(it.uppercase(Locale.ROOT).trim()) }
                val magText = if (instantInfo != null) {
                    val mag = instantInfo.mag
                    // Two decimals in the default locale; a snapshot without a magnitude shows the
                    // unknown label, while no snapshot leaves the text null.
                    if (mag != null) String.format("%.2f", mag) else objectDetailViewModel.unknownLabel
                } else {
                    null
                }
                val distText = if (instantInfo != null) {
                    val dist = instantInfo.dist
                    if (dist != null) {
                        val context = ValreVikApplication.context
                        context.getString(R.string.au_distance, dist.toDouble())
                    } else {
                        null
                    }
                } else {
                    null
                }
                // Holds either one point or nothing, so consumers get an empty list rather than
                // null.
                val coordinates = if (angle11 != null && angle12 != null) {
                    arrayListOf(Coordinate(angle11.degrees, angle12.degrees))
                } else {
                    ArrayList()
                }
                objectDetailViewModel.distanceData.postValue(
                    EquatorialPositionData(raText, decText, raDecText, constellationText, chartData, magText, distText, coordinates)
                )
                // Stores the latest equatorial position for later use, or clears it when either
                // coordinate is missing.
                objectDetailViewModel.lastSession = if (angle11 != null && angle12 != null) SkyDradaBexInfo(angle11, angle12) else null
                // Coordinate system ordinals: 0 = degrees, 1 = DMS, 2 = compass.
                val altitudeText = if (instantInfo != null) {
                    val text = if (angle13 != null) {
                        // In demo mode the altitude is shown as an absolute value, so positions
                        // below the horizon read as positive.
                        val altitude = if ((AppController.holder.get() as AppController).linkManager.currentStatus().mode == EVMode.Demo) {
                            abs(angle13.degrees)
                        } else {
                            angle13.degrees
                        }
                        // Ordinals 0 and 2 both print whole degrees here, because the compass form
                        // applies only to azimuth.
                        when (objectDetailViewModel.coordinateSystem.ordinal) {
                            0 -> String.format("%.0f\u00b0", altitude)
                            1 -> EvUtils.formatDms(altitude)
                            2 -> String.format("%.0f\u00b0", altitude)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else {
                        null
                    }
                    text ?: objectDetailViewModel.unknownLabel
                } else {
                    objectDetailViewModel.unknownLabel
                }
                val azimuthText = if (instantInfo != null) {
                    val text = if (angle14 != null) {
                        when (objectDetailViewModel.coordinateSystem.ordinal) {
                            0 -> String.format("%.0f\u00b0", angle14.degrees)
                            1 -> EvUtils.formatDms(angle14.degrees)
                            // The compass setting turns the azimuth into a localized direction
                            // name.
                            2 -> EvUtils.getCompassDirection(angle14.degrees.toDouble(), ValreVikApplication.context)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else {
                        null
                    }
                    text ?: objectDetailViewModel.unknownLabel
                } else {
                    objectDetailViewModel.unknownLabel
                }
                // A positive window time shows visible or not visible; zero or less shows the
                // localized now text.
                val statusText = if (window != null) {
                    if (window.time > 0L) {
                        ObjectDetailViewModel.getLocalString(if (window.visible) R.string.status_visible else R.string.status_not_visible)
                    } else {
                        ObjectDetailViewModel.getLocalString(R.string.now)
                    }
                } else {
                    objectDetailViewModel.unknownLabel
                }
                val durationText = if (window != null) {
                    val time = window.time
                    // Long.MAX_VALUE shows ??. Otherwise only the largest unit is shown: 5,400,000
                    // ms gives 1h, 150,000 gives 2m and 45,000 gives 45s; zero or negative shows
                    // the localized now text.
                    val text = if (time == Long.MAX_VALUE) {
                        "??"
                    } else if (time > 3600000L) {
                        "${time / 3600000}h"
                    } else if (time > 60000L) {
                        "${time % 3600000 / 60000}m"
                    } else if (time > 0L) {
                        "${time % 3600000 / 1000}s"
                    } else {
                        ObjectDetailViewModel.getLocalString(R.string.now)
                    }
                    text ?: objectDetailViewModel.unknownLabel
                } else {
                    objectDetailViewModel.unknownLabel
                }
                // Formats the window time with the view model's time format, or falls back to the
                // unknown label when there is no window.
                val timeText = window?.let { objectDetailViewModel.timeFormat.format(it.time) } ?: objectDetailViewModel.unknownLabel
                objectDetailViewModel.statusData.postValue(
                    LocalPositionData(altitudeText, azimuthText, statusText, durationText, timeText)
                )
                val elongationText = instantInfo?.elongation?.let { EvUtils.formatDms(it.degrees) }
                val phaseText = instantInfo?.phase?.let { String.format("%.2f%%", it) }
                // Elongation is shown in degrees, minutes and seconds and phase as a percentage
                // with two decimals; either stays null when the snapshot lacks it.
                objectDetailViewModel.errorData.postValue(EphemeridAdditionalData(elongationText, phaseText))
            }
        }
    }
}
