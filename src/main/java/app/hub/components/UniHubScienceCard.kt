/*
 * Draws a full-width card with a drawable resource cropped to cover the whole box, and the title
 * anchored at the bottom-left over it. The card has 8f rounded corners and uses `applyPressEffect`
 * for taps. The `modifier` parameter has no default, so every call site must pass one, and it is
 * applied before the width, corner and press modifiers.
 */
package app.hub.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.theme.AppColors
import app.theme.applyPressEffect
import app.theme.TextRole
import app.theme.UniTypography
import modifiers.roundedCorners

@Composable
fun UniHubScienceCard(
    @DrawableRes icon: Int,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // `contentAlignment` is `TopStart`, but the text column below overrides it with its own
    // `BottomStart` alignment.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .roundedCorners(8f)
            .applyPressEffect(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null content description marks the image as decorative, leaving the title as the
        // card's readable text. `Crop` scales the image to fill the box and trims whatever
        // overflows, so its aspect ratio is never distorted.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // This column is drawn after the image, so it sits on top of it, inset 16dp from the
        // bottom-left corner.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Long titles wrap to at most four lines and then end with an ellipsis.
            Text(
                text = title,
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
            )
        }
    }
}
