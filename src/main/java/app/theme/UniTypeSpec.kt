/*
 * A text role's font family, sp size, optional weight and size-relative letter spacing.
 */
package app.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

data class UniTypeSpec(
    val fontFamily: FontFamily,
    val size: Float,
    val weight: FontWeight?,
    val letterSpacingPct: Float = 0f
)
