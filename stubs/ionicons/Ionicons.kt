/*
 * Stand-in for the Ionicons icon set (outside art that no registry here serves for Compose): the
 * outline icons that the firmware update screen draws, each a plain placeholder of one solid shape,
 * a different shape per icon so that the states tell apart once the screen tints them.
 */
package ionicons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

object Ionicons {
    object Outline {
        /** A square. */
        val Close = icon("Close", "M6,6h12v12h-12z")
        /** A triangle pointing down. */
        val DownloadOutline = icon("DownloadOutline", "M4,6h16l-8,12z")
        /** A disc. */
        val RefreshOutline = icon("RefreshOutline", "M12,3a9,9 0,1 1,0 18a9,9 0,1 1,0 -18z")
        /** A diamond. */
        val CheckmarkCircle = icon("CheckmarkCircle", "M12,2l10,10l-10,10l-10,-10z")
    }

    private fun icon(name: String, path: String): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .addPath(addPathNodes(path), fill = SolidColor(Color.White))
            .build()
}
