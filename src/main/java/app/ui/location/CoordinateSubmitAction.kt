/*
 * Turns a tap or keyboard action into one of three behaviours picked by an integer mode that is
 * fixed at construction. The first constructor takes a focus manager and two coordinate states for
 * modes 0 and 1. Those modes clear focus and pass latitude, then longitude, to a two-argument
 * callback once both values are set. The second constructor fixes mode 2, which resets one axis of
 * a sky window. Each constructor fills only its own lateinit fields, so a branch must run only on
 * an instance whose constructor set the fields that branch reads.
 */
package app.ui.location

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.data.geo.SkyWindow
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui3.AxisType

class CoordinateSubmitAction : () -> Unit {

    private lateinit var callback: Function2<Any?, Any?, Any?>
    private lateinit var focusManager: FocusManager
    private lateinit var latitudeState: MutableState<Double?>
    private lateinit var longitudeState: MutableState<Double?>
    /**
     * Gate checked before any branch acts. When it is false, modes 1 and 2 do nothing, while mode
     * 0 still clears focus.
     */
    private val enabled: Boolean

    constructor(
        enabled: Boolean,
        focusManager: FocusManager,
        callback: Function2<Any?, Any?, Any?>,
        latitudeState: MutableState<Double?>,
        longitudeState: MutableState<Double?>,
        mode: Int
    ) {

        this.enabled = enabled
        this.focusManager = focusManager
        this.callback = callback
        this.latitudeState = latitudeState
        this.longitudeState = longitudeState
        // Only 0 and 1 select the coordinate branches. Any other value reaches the reset branch,
        // whose lateinit fields this constructor does not set, and reading an unset lateinit
        // throws.
        this.mode = mode
    }

    private lateinit var skyWindow: SkyWindow
    private var onRangeChanged: Function1<Any?, Any?>? = null
    private lateinit var haptic: View
    private lateinit var skyAxis: MutableState<AxisType>

    constructor(
        enabled: Boolean,
        skyWindow: SkyWindow,
        onRangeChanged: Function1<Any?, Any?>?,
        haptic: View,
        skyAxis: MutableState<AxisType>
    ) {

        this.enabled = enabled
        this.skyWindow = skyWindow
        this.onRangeChanged = onRangeChanged
        this.haptic = haptic
        this.skyAxis = skyAxis
        this.mode = 2
    }


    private val mode: Int

    override fun invoke() {

        when (mode) {

            0 -> {

                // Example: latitude 48.85 with longitude still null skips the callback, but the
                // else branch still clears focus, so the keyboard closes either way.
                if (
                    enabled &&
                    latitudeState.value != null &&
                    longitudeState.value != null
                ) {

                    focusManager.clearFocus()
                    callback.invoke(latitudeState.value!!, longitudeState.value!!)

                } else {

                    focusManager.clearFocus()
                }
            }

            // Unlike mode 0, focus stays where it is when the action is disabled or a value is
            // missing.
            1 -> {

                if (
                    enabled &&
                    latitudeState.value != null &&
                    longitudeState.value != null
                ) {

                    focusManager.clearFocus()
                    callback.invoke(latitudeState.value!!, longitudeState.value!!)
                }
            }

            else -> {

                if (!enabled) return

                // Read once, so the branch decision uses a single snapshot of the selected axis.
                val type = skyAxis.value

                AppLogger.log(
                    "[SkyWindowControls] Reset triggered",
                    LogCategory.AppSkywindow
                )

                // Only the axis currently selected is reset, altitude to 0–85 or azimuth to 0–360.
                // The other axis and the rest are copied from skyWindow unchanged.
                val newRange =
                    if (type == AxisType.Altitude) {

                        // reset altitude только
                        skyWindow.copy(minAlt = 0.0, maxAlt = 85.0)

                    } else {

                        // reset azimuth только
                        skyWindow.copy(minAz = 0.0, maxAz = 360.0)
                    }

                // With no listener, the new range is built and then dropped, but the haptic click
                // below still fires.
                onRangeChanged?.invoke(newRange)

                haptic.performHapticFeedback(
                    HapticFeedbackConstants.CONTEXT_CLICK
                )
            }
        }
    }
}
