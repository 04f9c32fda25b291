/*
 * Stores every argument of one TuneStepper call so the composer can rerun that call with the same
 * values. When invoked, it passes the stored changed flags with bit 0 set through
 * updateChangedFlags, and ignores the restartFlags it receives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widgets

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class RulerWrapper(
    private val modifier2: Modifier,
    private val size: Int,
    private val stepSize: Int,
    private val previousSelectedPosition: Int,
    private val selectedPosition: Int,
    private val onValueChange: (Float) -> Unit,
    private val onValueChangeFinished: (Float) -> Unit,
    private val enabled: Boolean,
    private val orientation: Orientation,
    private val changed: Int,
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, restartFlags: Int) {

        // The named arguments come first; the composer and the recomputed flags follow as the last
        // two positional arguments.
        TuneStepper(
            modifier = modifier2,
            size = size,
            stepSize = stepSize,
            previousSelectedPosition = previousSelectedPosition,
            selectedPosition = selectedPosition,
            onValueChange = onValueChange,
            onValueChangeFinished = onValueChangeFinished,
            enabled = enabled,
            orientation = orientation,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
