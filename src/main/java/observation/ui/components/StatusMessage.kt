package observation.ui.components

import androidx.compose.ui.unit.dp

/** Sizes of the status markers that CircleMarkerDrawer draws. */
object StatusMessage {
    val markerStrokeWidth = 2.dp
}
