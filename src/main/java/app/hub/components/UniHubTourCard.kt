/*
 * Draws a tour tile that layers an optional remote image, a scrim and a text column holding a
 * heading and a category. `TourCardStyle` picks the outer size. `Carousel` uses a fixed width and
 * height, while `Grid` stretches to full width. Both styles end up with the same height,
 * `ArticleDimens.articleWidth`. An optional number is prefixed to the title, and the tile is
 * clickable only when `onClick` is non-null.
 */
package app.hub.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import coil.compose.AsyncImage
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.border.subtleBorder

@Composable
fun UniHubTourCard(
    image: String?,
    title: String,
    category: String,
    style: TourCardStyle = TourCardStyle.Carousel,
    number: Int? = null,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The same `articlePadding` value is also passed to `subtleBorder` below.
    val shape = RoundedCornerShape(ArticleDimens.articlePadding.dp)
    val baseModifier =
        when (style) {
            // `Modifier.size` takes width then height, so a carousel card is `articleHeight` wide
            // and `articleWidth` tall.
            TourCardStyle.Carousel -> Modifier.size(ArticleDimens.articleHeight.dp, ArticleDimens.articleWidth.dp)
            TourCardStyle.Grid -> Modifier.fillMaxWidth().height(ArticleDimens.articleWidth.dp)
        }
    // The caller's modifier is chained after sizing, clipping, background and border, so it cannot
    // change the base size set above. The click modifier comes last.
    Box(
        modifier =
            baseModifier
                .clip(shape)
                .background(AppColors.cardBackground)
                .subtleBorder(ArticleDimens.articlePadding.dp)
                .then(modifier)
                .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier),
    ) {
        // When the image is null, no loader runs and only the card background shows under the
        // scrim.
        if (image != null) {
            // `AsyncImage` loads the string model asynchronously, so the background and scrim are
            // visible until it arrives. `Crop` scales the image to cover the card and trims the
            // overflow.
            AsyncImage(
                model = image,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The scrim is always drawn over the image, or over the bare background, so the text layer
        // sits on a consistent tint.
        Box(modifier = Modifier.matchParentSize().background(AppColors.imageScrim))
        // The column fills the card inside an `articleSpacing` inset and separates the two texts
        // by `articleInset`.
        Column(
            modifier = Modifier.fillMaxSize().padding(ArticleDimens.articleSpacing.dp),
            verticalArrangement = Arrangement.spacedBy(ArticleDimens.articleInset.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // For example, number 3 and title "Rome" give the heading "3. Rome".
            val heading =
                if (number != null) {
                    "$number. $title"
                } else {
                    title
                }
            // The heading is capped at two lines and then ellipsized.
            Text(
                text = heading,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodySecondary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The category stays on a single line and is truncated with an ellipsis.
            Text(
                text = category,
                color = AppColors.textSecondary,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
