package ui.buttons

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Size style of a gradient button ([GradientIconButton], [ShadowDrawBehind]): the corner radius of its
 * rounded shape and the padding around its icon.
 */
enum class ButtonStyle(val cornerRadius: Dp, val padding: Dp) {
    Small(12.dp, 8.dp)
}
