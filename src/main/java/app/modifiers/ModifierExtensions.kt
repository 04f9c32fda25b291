package app.modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Modifier helpers: a fill in a rounded shape of the given corner radius, in dp. */
object ModifierExtensions {
    @JvmStatic
    fun roundedBackground(radius: Dp, color: Color, modifier: Modifier): Modifier =
        modifier.background(color, RoundedCornerShape(radius))

    @JvmStatic
    fun roundedBackground(radius: Float, color: Color, modifier: Modifier): Modifier = roundedBackground(radius.dp, color, modifier)

    @JvmStatic
    fun roundedBackground(radius: Int, color: Color, modifier: Modifier): Modifier = roundedBackground(radius.dp, color, modifier)

    /** The same, for callers that pass the modifier before the colour. */
    @JvmStatic
    fun roundedBackground(radius: Float, modifier: Modifier, color: Color): Modifier = roundedBackground(radius.dp, color, modifier)

    @JvmStatic
    fun roundedBackground(radius: Int, modifier: Modifier, color: Color): Modifier = roundedBackground(radius.dp, color, modifier)
}
