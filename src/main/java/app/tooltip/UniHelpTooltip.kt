/*
 * Renders a tooltip chip with an arrow on the side named by anchor. The caller's modifier gets a
 * press effect that calls onTap, then a background drawn behind the content, then padding. The
 * resulting modifier is passed into a Row holding an optional icon and the text.
 */
package app.tooltip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.applyPressEffect
import app.ui.compose4.TooltipArrow

@Composable
fun UniHelpTooltip(
    text: String,
    anchor: PendingCommand,
    arrowSize: Float,
    icon: ImageVector? = null,
    onTap: () -> Unit,
    modifier: Modifier
) {
    val bgColor = AppColors.tooltipBackground

    // drawBehind comes before both paddings, so it covers the whole padded area. The first padding
    // adds Dimens.paddingMini only on the side matching anchor, leaving room for the arrow:
    // PendingCommand.Top gives top = paddingMini and 0.dp on the other sides. The second padding
    // then adds medium horizontal and tiny vertical spacing inside that.
    modifier
        .applyPressEffect(
            onPress = onTap
        )
        .drawBehind(
            remember(anchor, arrowSize) {
                // Keyed on anchor and arrowSize only, so this draw block is rebuilt when either of
                // them changes.
                TooltipArrow(
                    arrowDirection = anchor,
                    arrowSize = arrowSize,
                    color = bgColor
                )
            }
        )
        .padding(
            start = if (anchor == PendingCommand.Leading) Dimens.paddingMini else 0.dp,
            top = if (anchor == PendingCommand.Top) Dimens.paddingMini else 0.dp,
            end = if (anchor == PendingCommand.Trailing) Dimens.paddingMini else 0.dp,
            bottom = if (anchor == PendingCommand.Bottom) Dimens.paddingMini else 0.dp
        )
        .padding(
            horizontal = Dimens.paddingMedium,
            vertical = Dimens.paddingTiny
        )
        .let { base ->
            Row(
                modifier = base,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without an icon the Row holds only the text, so the 6.dp spacing never shows.
                if (icon != null) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }

                Text(
                    text = text,
                    color = Color.White,
                    fontSize = Dimens.textSizeSmall
                )
            }
        }
}
