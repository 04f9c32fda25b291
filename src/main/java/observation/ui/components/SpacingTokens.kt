/*
 * Fixed dp sizes for a border, a gap and an icon.
 */
package observation.ui.components

import androidx.compose.ui.unit.dp

/**
 * Spacing tokens.
 */
object SpacingTokens {
    val borderWidth = 1.dp
    val gap = 4.dp
    val iconSize = 32.dp
}
