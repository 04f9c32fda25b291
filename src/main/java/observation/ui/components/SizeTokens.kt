package observation.ui.components

import androidx.compose.ui.unit.dp

/**
 * Size tokens used by components.
 */
object SizeTokens {
    /**
     * Horizontal and vertical padding are both 16 dp.
     */
    val horizontalPadding = 16.dp
    val minHeight = 72.dp
    val verticalPadding = 16.dp
}
