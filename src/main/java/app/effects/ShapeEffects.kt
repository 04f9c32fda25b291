package app.effects

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import app.ui.shader.liquidButtonHighlight
import app.ui.shader.liquidButtonShader

/** The names that controls use for the glass layers of app.ui.shader, each at the given alpha. */
fun Modifier.clipWithShape(alpha: Float, shape: Shape = RectangleShape): Modifier = liquidButtonShader(alpha, shape)

fun Modifier.clipWithShapeAlpha(alpha: Float, shape: Shape = RectangleShape): Modifier = liquidButtonHighlight(alpha, shape)

fun Modifier.withRoundedShape(alpha: Float, shape: Shape = RectangleShape): Modifier = liquidButtonHighlight(alpha, shape)
