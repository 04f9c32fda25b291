/*
 * Draws one tappable help card: a white-tinted icon beside a single-line title, both taken from
 * the item's resources. The caller's modifier is extended with press handling, rounded clipping,
 * two stacked backgrounds and padding, in that order.
 */
package app.tooltip

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.applyPressEffect

@Composable
fun UniHelpItemCard(item: GalleryMode, onTap: () -> Unit, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(HelpCardStyle.cornerRadius)
    // API 31+ gets a translucent white background, older versions a solid fallback color
    val needsOverlay = Build.VERSION.SDK_INT >= 31
    val tint = if (needsOverlay) Color.White.copy(alpha = 0.08f) else AppColors.cardBackground

    // Modifier order matters here. Clipping comes before both backgrounds so they take the rounded
    // shape. Padding follows them, so it insets the row's contents without shrinking the painted
    // area.
    val finalBackground = modifier
        .applyPressEffect(onClick = onTap)
        .clip(shape = shape)
        .background(color = tint)
        .background(HelpCardStyle.accentColor.copy(alpha = 0.2f))
        .padding(horizontal = HelpCardStyle.horizontalPadding, vertical = HelpCardStyle.verticalPadding)

    Row(
        modifier = finalBackground,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HelpCardStyle.itemSpacing)
    ) {
        // The icon has no content description, so the title text is the card's only spoken label.
        Image(
            painter = painterResource(item.iconRes),
            contentDescription = null,
            modifier = Modifier.size(HelpCardStyle.iconSize),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(Color.White)
        )
        // maxLines = 1 keeps every card one row tall, and a longer title is cut off.
        Text(
            text = stringResource(item.titleRes),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}
