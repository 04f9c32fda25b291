/*
 * Maps the top-bar buttons to Material icons, each looked up through a getter every time it is
 * read.
 */
package app.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.ui.graphics.vector.ImageVector

/** The icons of the app's top-bar buttons. */
object AppIcons {
    /**
     * The auto-mirrored arrow flips horizontally in right-to-left layouts.
     */
    val Back: ImageVector get() = Icons.AutoMirrored.Filled.ArrowBack
    val Delete: ImageVector get() = Icons.Filled.Delete
    val Filter: ImageVector get() = Icons.Filled.FilterList
}
