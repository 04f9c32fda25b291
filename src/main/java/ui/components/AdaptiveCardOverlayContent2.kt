/*
 * Wraps caller content in a card that is padded vertically, sized to a fraction of the available
 * width, rounded, filled with one color and made to swallow taps, all inside an animated
 * visibility block.
 */
package ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun AnimatedVisibilityScope.AdaptiveCardOverlayContent2(
    verticalPadding: Dp,
    widthFraction: Float,
    cornerRadius: Dp,
    backgroundColor: Color,
    content: @Composable () -> Unit
) {
    // Modifier order matters: padding comes first so the vertical gap stays outside the card, and
    // clip precedes background so the fill takes the rounded shape; with widthFraction 0.9 and
    // 400dp available, the card is 360dp wide.
    Box(
        modifier = Modifier
            .padding(vertical = verticalPadding)
            .fillMaxWidth(widthFraction)
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            // Consumes clicks on the card so they don't reach what lies behind it
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {},
        contentAlignment = Alignment.TopStart
    ) {
        // Content is pinned top-start, and the card's height follows the content's height.
        content()
    }
}
