package app.ui.shader

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor

/**
 * The glass layers that buttons draw behind their content, in the given shape. Each layer is drawn
 * at the given opacity; at 0 it is left out. The shader layer is a top-lit sheen, the highlight
 * layer a plain frosted fill.
 */
fun Modifier.liquidButtonShader(opacity: Float, shape: Shape = RectangleShape): Modifier =
    if (opacity <= 0f) this
    else this.background(Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.35f), Color.White.copy(alpha = 0.08f))), shape, opacity)

fun Modifier.liquidButtonHighlight(opacity: Float, shape: Shape = RectangleShape): Modifier =
    if (opacity <= 0f) this
    else this.background(SolidColor(Color.White.copy(alpha = 0.12f)), shape, opacity)
