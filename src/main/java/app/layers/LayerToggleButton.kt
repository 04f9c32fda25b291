/*
 * Draws a square icon tile with a caption underneath and reports taps as a request to flip the
 * highlighted state. The caller owns that state: it passes highlighted in and receives the new
 * value through onToggle. Colours come from a fixed order of checks in which enabled outranks
 * highlighted. Pressing goes through PressedButtons.applyPressEffect.
 */
package app.layers

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.PressedButtons
import app.theme.TextRole

@Composable
fun LayerToggleButton(
    @DrawableRes iconRes: Int,
    label: String,
    highlighted: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false
) {
    val accentIconTint = AppColors.Neutral
    val inactiveIconTint = AppColors.Neutral
    val activeBorderColor = AppColors.AccentStrong
    val inactiveBorderColor = AppColors.Border
    val activeContainer = AppColors.Surface
    val inactiveContainer = AppColors.Surface
    val labelColor = AppColors.Neutral
    // The press effect is turned off exactly when enabled is true, so an enabled tile takes no
    // taps.
    val interactive = !enabled
    // enabled is checked first, so it hides highlighted. With enabled false and highlighted true,
    // the tint is AppColors.Accent; otherwise it is Neutral.
    val iconTint = when {
        enabled -> accentIconTint
        highlighted -> AppColors.Accent
        else -> inactiveIconTint
    }
    // For the highlighted case the border is Accent at 0.4 alpha, while the enabled case uses
    // AccentStrong at 0.5 alpha.
    val borderColor = when {
        enabled -> activeBorderColor.copy(alpha = 0.5f)
        highlighted -> AppColors.Accent.copy(alpha = 0.4f)
        else -> inactiveBorderColor
    }
    // For the highlighted case the fill is Accent at 0.2 alpha, so a highlighted tile reads as a
    // lighter wash behind a full-strength Accent icon.
    val backgroundColor = when {
        enabled -> activeContainer
        highlighted -> AppColors.Accent.copy(alpha = 0.2f)
        else -> inactiveContainer
    }
    // The onClick lambda checks enabled again. With highlighted true and enabled false, a tap
    // calls onToggle(false).
    val finalModifier = PressedButtons.applyPressEffect(
        modifier = modifier,
        interactive = interactive,
        onClick = { if (!enabled) onToggle(!highlighted) }
    )
    Column(
        modifier = finalModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border shape matches the clip shape, so the outline follows the rounded corners.
        Box(
            modifier = Modifier
                .size(LayerToggleButtonDefaults.ContainerSize)
                .clip(RoundedCornerShape(LayerToggleButtonDefaults.CornerRadius))
                .background(backgroundColor)
                .border(1.dp, borderColor, RoundedCornerShape(LayerToggleButtonDefaults.CornerRadius)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = label,
                modifier = Modifier.size(LayerToggleButtonDefaults.IconSize),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(iconTint)
            )
        }
        // An empty sized Box acts as the vertical gap between the tile and the caption.
        Box(
            modifier = Modifier.size(LayerToggleButtonDefaults.LabelSpacing)
        )
        // The caption is capped in width and held to two centred lines. Its minimum height keeps
        // tiles with one-line labels in a row aligned.
        Text(
            text = label,
            modifier = Modifier
                .widthIn(max = LayerToggleButtonDefaults.LabelMaxWidth)
                .heightIn(min = LayerToggleButtonDefaults.LabelMinHeight),
            color = labelColor,
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = AppTypography.textStyle(TextRole.BodyCaption)
        )
    }
}
