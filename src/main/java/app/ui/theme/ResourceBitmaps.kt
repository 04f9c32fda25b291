package app.ui.theme

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Size and clip helpers of the drawn controls. */
object ResourceBitmaps {
    /** The length in pixels of dp at density. */
    fun dpToPx(dp: Dp, density: Density): Float = with(density) { dp.toPx() }

    fun b(dp: Dp, density: Density): Float = dpToPx(dp, density)

    fun clipTo(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
