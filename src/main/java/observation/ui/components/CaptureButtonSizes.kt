package observation.ui.components

import androidx.compose.ui.unit.dp

/** The capture button's ring and progress stroke widths. */
object CaptureButtonSizes {
    val borderWidth = 2.dp
    val progressStrokeWidth = 3.dp
}
