package observation.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The sizes and error colours of the coordinate text field. */
object ArticleAudioController {
    val labelSpacing = 8.dp
    val fieldCornerRadius = 10.dp
    val fieldHeight = 48.dp
    val fieldBorderWidth = 1.dp
    val fieldHorizontalPadding = 12.dp
    val errorBackground = Color(0x33FF3B30)
    val errorBorder = Color(0xFFFF3B30)
}
