/*
 * Shows a padded surface with only its top corners rounded, filled with the theme background, and
 * hands both callbacks unchanged to GotoNotInSkyContent.
 */
package app.catalog.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.UniTheme

@Composable
fun GotoNotInSkyWindow(modifier: Modifier = Modifier, onCancel: () -> Unit, onGotoAnyway: () -> Unit) {
    // Padding goes after the caller's modifier, so it leaves space around the surface rather than
    // inside it.
    val modifier2 = modifier.padding(16.dp)
    // Only the top corners are rounded
    val topRoundedShape = RoundedCornerShape(
        topStart = 8.dp,
        topEnd = 8.dp
    )
    val shape = topRoundedShape
    val color = UniTheme.currentColorScheme.background
    Surface(
        modifier = modifier2,
        shape = shape,
        color = color,
        content = { GotoNotInSkyContent(onCancel = onCancel, onGotoAnyway = onGotoAnyway) }
    )
}
