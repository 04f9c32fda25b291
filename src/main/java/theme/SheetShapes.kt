package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The outlines of the sheets that the home screen presents. */
object SheetShapes {
    /** A sheet that covers the whole screen. */
    val fullScreen: Shape = RectangleShape

    /** A prompt shown as a sheet. */
    val dialog: Shape = RoundedCornerShape(24.dp)

    /** A sheet that rises from the bottom edge. */
    val bottom: Shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
}
