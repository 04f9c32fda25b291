package app.widgets

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.modifiers.ModifierExtensions

/** A fill of color in a rounded shape of radius dp, as the sheet items chain it. */
fun Modifier.roundedBackground(radius: Float, color: Color): Modifier = ModifierExtensions.roundedBackground(radius, color, this)
