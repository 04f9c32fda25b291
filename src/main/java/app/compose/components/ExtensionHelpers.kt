package app.compose.components

import androidx.compose.ui.graphics.vector.ImageVector
import ionicons.Ionicons

/** The success icon of the firmware update screen; [key] names the call site and picks nothing. */
object ExtensionHelpers {
    fun fetchRadiusOutlineSuccess(key: Int): ImageVector = Ionicons.Outline.CheckmarkCircle
}
