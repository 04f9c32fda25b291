/*
 * Draws a full-screen blocking layer for a lifecycle refresh: a translucent black scrim fills the
 * available space, and a centered rounded card holds a small spinner above a localized message. It
 * keeps no state of its own; the caller decides when it is shown and passes any extra modifier,
 * which is applied before the size, scrim and click handling.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.AppTypography

/**
 * Lifecycle Refresh Overlay: dims the screen and shows a progress indicator
 * with a message. Clicks on the overlay are consumed.
 */
@Composable
fun LifecycleRefreshOverlay(modifier: Modifier = Modifier) {
    // The clickable with no indication and an empty body makes the scrim absorb taps, so content
    // underneath cannot be pressed while the overlay is up; remembering the interaction source
    // keeps one instance across recompositions.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { },
        contentAlignment = Alignment.Center
    ) {
        // Background comes before padding, so the 80% opaque surface color with 16dp corners also
        // covers the 24dp inset around the spinner and text, which sit 12dp apart.
        Column(
            modifier = Modifier
                .background(
                    color = AppColors.surface.copy(alpha = 0.8f),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = AppColors.primaryText
            )
            Text(
                text = stringResource(R.string.lifecycle_refresh_overlay_text),
                color = AppColors.primaryText,
                style = AppTypography.textStyle(TextRole.BodyPrimary)
            )
        }
    }
}
