/*
 * Draws a square tile that shows a count followed by a plus sign above a one-line caption. The
 * tile's side is `ImageDimens.imageWidth` and its corner radius is `ImageDimens.imageSpacing`. It
 * is clipped, filled with the card background and given a subtle border, and it reacts to taps
 * only when a handler is supplied.
 */
package app.hub.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.subtleBorder

@Composable
fun UniHubMoreCard(
    count: Int,
    label: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so the fixed size and the styling chain are applied after
    // it. Clipping precedes the background, so the fill is drawn with the rounded corners.
    Column(
        modifier = modifier
            .size(ImageDimens.imageWidth.dp)
            .clip(RoundedCornerShape(ImageDimens.imageSpacing.dp))
            .background(AppColors.cardBackground)
            .subtleBorder(ImageDimens.imageSpacing.dp)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A count of 12 renders as "12+", kept to one line.
        Text(
            text = "$count+",
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.TitleH2),
            maxLines = 1,
        )
        Text(
            text = label,
            color = AppColors.textSecondary,
            style = UniTypography.textStyle(TextRole.BodyCaption),
            maxLines = 1,
        )
    }
}
