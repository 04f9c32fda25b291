/*
 * A TimerTask whose kind selects one of two jobs. Kind 0 steps DaylightController's manual clock
 * by a speed read from a shared MutableIntState, scaled by a list of multipliers. Any other kind
 * recomputes a celestial body's position at network time. It then updates the
 * ObjectDetailViewModel's session, sky-window flag and visibility, and posts a LocalPositionData
 * built from the formatted altitude, azimuth and time-lapse countdown.
 */
@file:OptIn(ExperimentalTime::class)

package app.debug2

import androidx.compose.runtime.MutableIntState
import app.bodies.query.CelestialBody
import app.discovery.AppController
import app.discovery.EVMode
import app.explore.ExploreViewModel
import app.explore.TimeLapseUtil
import app.location2.NetworkTimeSync
import app.objectinfo.LocalPositionData
import app.objectinfo.ObjectDetailViewModel
import app.quarator.DaylightController
import app.ui.scaffold.EvUtils
import com.fentavel.common.utils.NotConfiguredException
import java.util.TimerTask
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration
import mivelor.AppContext

/**
 * items and source are untyped, and their meaning depends on kind. Kind 0 expects a List of
 * Numbers and a MutableIntState. Other kinds expect an ObjectDetailViewModel and a CelestialBody,
 * and a mismatched pair throws ClassCastException at the cast.
 */
class DebugTickTask(
    private val kind: Int,
    private val items: Any,
    private val source: Any
) : TimerTask() {
    override fun run() {
        when (this.kind) {
            0 -> {
                // Advances the manual clock by one 67 ms tick at the selected speed.
                val speedState = this.source as MutableIntState
                // The sign of the index picks the direction and its magnitude picks the
                // multiplier. With multipliers 0, 10, 30, 100…, index 3 gives 0.067 × 100 = 6.7 s
                // per tick, and -3 gives -6.7 s.
                val speed = if (speedState.intValue == 0) 0.0 else {
                    val idx = Math.abs(speedState.intValue)
                    val list = this.items as List<*>
                    // The index is clamped to the last entry, so index 20 over 8 entries uses the
                    // eighth.
                    val base = 67.0 / 1000.0 * (list[Math.min(idx, list.size - 1)] as Number).toDouble()
                    if (speedState.intValue > 0) base else -base
                }
                // A zero speed, either from index 0 or a 0.0 entry, leaves the clock untouched.
                if (speed != 0.0) {
                    val current = DaylightController.currentInstantState.value
                    val current_instant = current
                    val delta_dur = speed.toDuration(DurationUnit.SECONDS)
                    DaylightController.setManualTime(current_instant + delta_dur)
                }
            }
            else -> {
                val controller = this.items as ObjectDetailViewModel
                val body = this.source as CelestialBody
                val time: Long
                // If time sync is not configured, the catch returns. That skips every update for
                // this tick and keeps the previous lastSession.
                try {
                    time = (NetworkTimeSync.STATE.getOrThrow() as NetworkTimeSync).currentSeconds()
                    val version = ((ExploreViewModel.instance.get() as ExploreViewModel)).getDradaBexAt(body.id, time)
                    controller.lastSession = version
                } catch (e: NotConfiguredException) {
                    return
                }
                // Both windows are evaluated at the same network second. A window is null when its
                // info is null.
                val timelapse1 = controller.objectInfo?.let { TimeLapseUtil.findTimeLapseWindow(it, time) }
                val timelapse2 = controller.previousInfo?.let { TimeLapseUtil.findTimeLapseWindow(it, time) }
                // Setting the flag and refreshing rating visibility happen under the buttonState
                // lock, so the two steps are not interleaved with other holders.
                synchronized(controller.buttonState) {
                    // With no session the altitude defaults to 90.0, which fails the below-85
                    // test. The flag then depends only on Demo mode.
                    val altVal = controller.lastSession?.altitude?.degrees?.toDouble() ?: 90.0
                    controller.buttonState.isInSkyWindow = if (timelapse1?.visible == true && altVal < 85.0 && body.id != 811219L) {
                        true
                    } else {
                        (AppController.INSTANCE_HOLDER.get() as AppController).linkManager.currentState().mode == EVMode.Demo
                    }
                    controller.updateRatingVisibility()
                }
                // With no second window, visible falls back to false.
                controller.visible = timelapse2?.visible ?: false
                controller.statusData.postValue(
                    LocalPositionData(
                        if (controller.lastSession != null) {
                            var altFloat = controller.lastSession!!.altitude.degrees
                            val demoCheck = (AppController.INSTANCE_HOLDER.get() as AppController).linkManager.currentState().mode == EVMode.Demo
                            // In Demo mode the altitude is shown as an absolute value, so -12.4
                            // displays as 12.
                            val displayAlt = if (demoCheck) Math.abs(altFloat) else altFloat
                            // Ordinals 0 and 2 give whole degrees and 1 gives
                            // degrees-minutes-seconds. A null formatter result falls back to
                            // unknownLabel.
                            when (controller.coordinateSystem.ordinal) {
                                0, 2 -> java.lang.String.format("%.0f°", displayAlt)
                                1 -> EvUtils.formatDms(displayAlt.toDouble())
                                else -> throw NoWhenBranchMatchedException()
                            } ?: controller.unknownLabel
                        } else {
                            controller.unknownLabel
                        },
                        if (controller.lastSession != null) {
                            val azimuth: Float = controller.lastSession!!.azimuth.degrees
                            // Azimuth differs from altitude only at ordinal 2, where it becomes a
                            // compass direction.
                            when (controller.coordinateSystem.ordinal) {
                                0 -> java.lang.String.format("%.0f°", azimuth)
                                1 -> EvUtils.formatDms(azimuth.toDouble())
                                2 -> {
                                    val aval = azimuth.toDouble()
                                    EvUtils.getCompassDirection(aval, AppContext.context())
                                }
                                else -> throw NoWhenBranchMatchedException()
                            } ?: controller.unknownLabel
                        } else {
                            controller.unknownLabel
                        },
                        if (timelapse2 != null) {
                            // A positive remaining time chooses between two strings by visibility.
                            // Zero or negative uses a third string.
                            if (timelapse2.remainingMillis > 0L) {
                                ObjectDetailViewModel.getLocalStringCopy(if (timelapse2.visible) 2131887990 else 2131887991)
                            } else {
                                ObjectDetailViewModel.getLocalStringCopy(2131888004)
                            }
                        } else {
                            controller.unknownLabel
                        },
                        if (timelapse2 != null) {
                            // The value is in milliseconds, and only the largest unit is shown.
                            // 5,400,000 gives "1h", 90,000 gives "1m", 45,000 gives "45s" and
                            // Long.MAX_VALUE gives "??".
                            val secs = timelapse2.remainingMillis
                            when {
                                secs == Long.MAX_VALUE -> "??"
                                secs > 3600000L -> "${secs / 3600000L}h"
                                secs > 60000L -> "${secs % 3600000L / 60000L}m"
                                secs > 0L -> "${secs % 3600000L / 1000L}s"
                                else -> ObjectDetailViewModel.getLocalStringCopy(2131888004)
                            }
                        } else {
                            controller.unknownLabel
                        },
                        timelapse2?.let { controller.timeFormat.format(it.remainingMillis) } ?: controller.unknownLabel
                    )
                )
            }
        }
    }
}
