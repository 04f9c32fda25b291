/*
 * Draws a map pin as a round gradient badge holding an icon, with an optional text label centred
 * beneath it. UniMapPin stacks the badge and label in a column with 4 dp padding and spacing. It
 * passes iconRes to ContentLambda inside the badge. UniMapPinBadge is a circle of any size that
 * centres whatever content it is given.
 */
package app.ui.maps

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.science.ui.ContentLambda
import app.theme.AppColors
import app.maps.util.MapUtils

@Composable
fun UniMapPin(
    iconRes: Int?,
    label: String?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UniMapPinBadge(
            size = MapStyles.pinHeight,
            modifier = Modifier
        ) {
            ContentLambda(
                iconRes = iconRes
            )
        }
        // A null, empty or whitespace-only label draws no text, so the column then holds only the
        // badge.
        if (!label.isNullOrBlank()) {
            Text(
                text = label,
                style = MapStyles.labelStyle,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun UniMapPinBadge(
    size: Dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The shadow comes before the clip and does not clip itself, so it is drawn outside the circle
    // instead of being cut off. The gradient and border then paint inside the clipped circle.
    Box(
        modifier = modifier
            .size(size)
            .shadow(
                elevation = 3.dp,
                shape = CircleShape,
                clip = false
            )
            .clip(CircleShape)
            .background(
                brush = Brush.verticalGradient(
                    listOf(AppColors.gradientTop, AppColors.gradientBottom)
                )
            )
            .border(
                width = 1.dp,
                color = Color.Black.copy(alpha = 0.6f),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
