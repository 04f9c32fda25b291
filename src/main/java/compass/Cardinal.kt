package compass

import androidx.compose.ui.graphics.Color

/**
 * A direction marker on the compass.
 *
 * @property letter  Label displayed on the compass rose.
 * @property degrees Angle of the marker in degrees.
 * @property color   Color used to draw the marker.
 */
data class Cardinal(
    val letter: String,
    val degrees: Float,
    val color: Color,
)
