/*
 * Snaps the offset to the nearest 7.dp tick, saves that index and the snapped offset, and reports
 * index / (stepSize - 1).
 */
package app.widgets

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class IndexSelectionAction(
    private val onValueChange: (Float) -> Unit,
    private val stepSize: Int,
    private val itemOffset: MutableState<Dp>,
    private val selectedPosition: MutableState<Int>,
) : Function0<Unit> {
    override fun invoke() {
        // E.g. 23.dp / 7.dp ≈ 3.29 rounds to index 3, offset 21.dp; with stepSize 11 the value is
        // 3 / 10 = 0.3.
        selectedPosition.value = (itemOffset.value / 7.dp).roundToInt()
        itemOffset.value = (selectedPosition.value * 7).dp
        val percentage = selectedPosition.value / (stepSize - 1.0f)
        onValueChange(percentage)
    }
}
