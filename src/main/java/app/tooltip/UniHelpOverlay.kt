/*
 * Covers the screen with a dimmed scrim and lists one help card per GalleryMode near the bottom
 * edge, under a bold title. Tapping the scrim or any card calls HelpState.dismiss. The overlay
 * reads no HelpState flows itself, so its caller decides when to show or hide it.
 */
package app.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun UniHelpOverlay(bottomInset: Int, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {
                HelpState.dismiss()
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier.padding(bottom = (Spacing.paddingContent.toInt() + bottomInset).dp),
            verticalArrangement = Arrangement.spacedBy(Spacing.paddingVertical),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R2.string.helpMenuTitle),
                modifier = Modifier.padding(bottom = Spacing.paddingHorizontal),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            // Cards come from GalleryMode.entries, not from HelpState.items, so every mode appears
            // at once.
            GalleryMode.entries.forEach { item ->
                UniHelpItemCard(item = item, onTap = {
                    HelpState.dismiss()
                }, modifier = androidx.compose.ui.Modifier.Companion)
            }
        }
    }
}
