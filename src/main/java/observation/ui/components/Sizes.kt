package observation.ui.components

import androidx.compose.ui.unit.dp

/**
 * Both sizes are dp: 40 and 12.
 */
object Sizes {
    val IconSize = 40.0f.dp
    val Padding = 12.0f.dp
}
