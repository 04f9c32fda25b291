package observation.ui.components

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState

/**
 * Mode 4 of the R8-merged app.catalog.components.DispatchingAction, moved out of it: the
 * declination picker's confirm button, which hands [onConfirm] the picked declination.
 */
class DecConfirmAction(
    val onConfirm: (String) -> Unit,
    val signState: MutableIntState,
    val degreesState: IntState,
    val minutesState: MutableIntState,
    val secondsState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Sign 0 gives "+", any other value gives "-". At exactly 90 degrees, minutes and
        // seconds are forced to 0 so the value can never go past 90°. With sign 1, degrees
        // 45, minutes 7 and seconds 3 the result is -45° 07' 03". String.format uses the
        // default locale, so the digits follow it.
        val sign = if (signState.intValue == 0) "+" else "-"
        val degrees = degreesState
        val minutes = if (degrees.intValue == 90) 0 else minutesState.intValue
        val seconds = if (degrees.intValue != 90) secondsState.intValue else 0
        onConfirm(String.format("%s%02d° %02d' %02d\"", sign, degrees.intValue, minutes, seconds))
    }
}
