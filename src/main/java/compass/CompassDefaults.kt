package compass

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared values; the 0.1-alpha fill lets content behind show through.
 */
object CompassDefaults {

    /** Semi-transparent background fill. */
    val backgroundColor: Color = Color.White.copy(alpha = 0.1f)

    /** Vertical spacing between the compass and the heading label. */
    val spacing: Dp = 5.dp
}
