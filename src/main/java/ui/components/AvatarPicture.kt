/*
 * Draws a fixed-size avatar tile with rounded corners, a near-black fill and a subtle border, and
 * fills it with either an image loaded asynchronously from a URI or a local drawable resource.
 * When both are given, the URI wins; when neither is given, only the empty framed tile appears.
 */
package ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.ui.border.subtleBorder

@Composable
fun AvatarPicture(
    modifier: Modifier = Modifier,
    uri: Uri? = null,
    iconRes: Int? ,
    size: Dp,
    cornerRadius: Dp,
) {
    val shape = RoundedCornerShape(cornerRadius)
    val background = Color(0xFF0A0A0C)
    // Only the icon branch uses this value, and that branch runs only when uri is null, so the
    // icon is always inset by 4dp.
    val iconPadding: Dp = if (uri == null) 4.dp else 0.dp

    // Clipping comes before the background so the fill follows the rounded corners, and the border
    // is applied last, on top of the clipped fill.
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(background)
            .subtleBorder(cornerRadius),
        contentAlignment = Alignment.TopStart
    ) {
        // The branches are checked in order, so a non-null uri takes precedence over iconRes.
        when {
            uri != null -> {
                // Crop fills the whole square and trims the edges of non-square photos, while the
                // icon below uses Fit to keep the whole drawable visible inside its padding.
                AsyncImage(
                    model = uri,
                    contentDescription = "Cosmic card",
                    modifier = Modifier
                        .size(size)
                        .clip(shape)
                        .background(Color.Black),
                    contentScale = ContentScale.Crop
                )
            }

            iconRes != null -> {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "Object illustration",
                    modifier = Modifier
                        .size(size)
                        .padding(iconPadding)
                        .clip(shape)
                        .background(Color.Black),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
