/*
 * Shows a horizontal row of small tinted icons, one for telescope and one for Envision, each added
 * only when its flag is true. Both icons share the given size, which defaults to 12dp, and are
 * spaced 8dp apart. If both flags are false, the row is empty.
 */
package ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

// Row of tinted icons for the devices an item is best suited for
@Composable
fun IconsDevicesBestFor(
    modifier: Modifier = Modifier,
    showEnvision: Boolean,
    showTelescope: Boolean,
    size: Dp = 12.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The telescope icon is placed first, so when both flags are set it appears before the
        // Envision icon.
        if (showTelescope) {
            // The content description gives screen readers a label, and the tint recolors the
            // drawable with the app's icon tint whatever its own colors are.
            Image(
                painter = painterResource(id = R.drawable.ic_telescope_bold),
                contentDescription = "Telescope",
                modifier = Modifier.size(size),
                colorFilter = ColorFilter.tint(AppColors.IconTint)
            )
        }
        if (showEnvision) {
            Image(
                painter = painterResource(id = R.drawable.ic_vr_bold),
                contentDescription = "Envision",
                modifier = Modifier.size(size),
                colorFilter = ColorFilter.tint(AppColors.IconTint)
            )
        }
    }
}
