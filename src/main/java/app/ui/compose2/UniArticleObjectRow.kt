package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppColors
import app.theme.TextRole
import app.theme.uniTextStyle

/**
 * Single article-action row.
 *
 * Structure:
 * - circle with the categorization icon, on the icon background.
 * - column: title (primaryText) + [ArticleRowContent] label (secondaryText).
 * - accent disc with the [action] glyph.
 * - bottom divider.
 *
 * @param title Object title.
 * @param content Categorization (icon + localized label).
 * @param action Accent action button glyph.
 * The action button has no touch-callback of its own — it is painted into the row, so
 * the whole row handles the touch at [onTap].
 * @param onTap Fired on row tap.
 * @param modifier Modifier applied to the row container.
 */
@Composable
fun articleObjectRow(
    title: String,
    content: ArticleRowContent,
    action: Dimens,
    onTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping before background and clickable keeps both the fill and the press ripple inside the
    // rounded corners. The divider below sits in this Box, aligned to its bottom, so it overlays
    // the row without adding height and is clipped at the corners too.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(DimensionsDp.iconPadding))
            .background(AppColors.rowBackground)
            .clickable { onTap() },
    ) {
        // Icon, column and action disc, vertically centered within the padded row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DimensionsDp.paddingLarge, vertical = DimensionsDp.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(DimensionsDp.paddingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Circular frame holding the categorization icon.
            Box(
                modifier = Modifier
                    .size(DimensionsDp.iconSize)
                    .background(AppColors.iconBackground, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // Decorative: the label text beside it names the category, so the icon has no
                // content description.
                Icon(
                    painter = painterResource(content.iconRes),
                    contentDescription = null,
                    tint = AppColors.primaryText,
                    modifier = Modifier.size(DimensionsDp.iconGlyphSize),
                )
            }

            // Title and label take the remaining width, with a gap before the action disc.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = DimensionsDp.paddingSmall * 2),
                verticalArrangement = Arrangement.spacedBy(DimensionsDp.spacingTiny),
            ) {
                // Both lines are capped at one line with an ellipsis so the row height stays
                // fixed. The column takes only the width left after the icon and disc, and its end
                // padding adds to the row spacing: with paddingSmall at 8dp the gap before the
                // disc is 8 + 16 = 24dp.
                Text(
                    text = title,
                    style = uniTextStyle(TextRole.BodySecondary),
                    color = AppColors.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = stringResource(content.labelRes),
                    style = uniTextStyle(TextRole.BodyCaption),
                    color = AppColors.secondaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Accent circle with the action glyph (painted only, taps go to the row).
            Box(
                modifier = Modifier
                    .size(DimensionsDp.mediumRadius)
                    .background(AppColors.accent, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The glyph size comes from the action rather than a fixed dimension, so each
                // action sizes its own glyph inside the disc.
                Icon(
                    painter = painterResource(action.iconRes),
                    contentDescription = null,
                    tint = AppColors.primaryText,
                    modifier = Modifier.size(action.iconSize),
                )
            }
        }

        // Bottom divider.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(DimensionsDp.dividerThickness)
                .background(AppColors.divider),
        )
    }
}
