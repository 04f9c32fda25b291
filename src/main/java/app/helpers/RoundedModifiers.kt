package app.helpers

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.modifiers.ModifierExtensions

/** ModifierExtensions.roundedClip in the extension form that the status header's cards call. */
fun Modifier.roundedClip(radius: Float): Modifier = ModifierExtensions.roundedClip(this, radius)

/** ModifierExtensions.roundedBorder in the extension form: a border of [width] and [color], [radius] dp corners. */
fun Modifier.roundedBorder(radius: Float, width: Dp, color: Color): Modifier =
    ModifierExtensions.roundedBorder(radius, this, width, color)
