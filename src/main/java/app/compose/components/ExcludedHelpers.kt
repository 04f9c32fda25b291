package app.compose.components

import androidx.compose.ui.graphics.vector.ImageVector
import ionicons.Ionicons

/** The failure icon of the firmware update screen; [key] names the call site and picks nothing. */
object ExcludedHelpers {
    fun professionalCloseCircle(key: Int): ImageVector = Ionicons.Outline.Close
}
