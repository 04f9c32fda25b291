/*
 * Places content horizontally centred, at a height set by a bias read anew on every layout pass.
 */
package app.settings3

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

// Centres horizontally; the vertical position follows the bias (-1 top, 0 centre, 1 bottom).
class ProportionalAlignment(val biasProvider: () -> Float) : Alignment {

    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        val centerX = (space.width - size.width) / 2f
        val bias = biasProvider()
        // With a space height of 100 and content of 20, a bias of -1 gives 0, 0 gives 40 and 1
        // gives 80.
        val centerY = (1f + bias) * ((space.height - size.height) / 2f)
        return IntOffset(centerX.roundToInt(), centerY.roundToInt())
    }
}
