/*
 * Draws a round, fixed-size catalog button: a circle is painted behind a surface-colored clipped
 * circle that holds a white-tinted icon, and pressClickEffect receives the click handler.
 */
package ui.buttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import app.theme.pressClickEffect

@Composable
fun ButtonCatalog(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    buttonSize: Dp
) {
    // drawBehind comes before clip and background, so its circle is painted first, at the default
    // radius of half the smaller side, centred in the buttonSize box.
    Box(
        modifier = modifier
            .pressClickEffect(
                onClick = onClick
            )
            .size(buttonSize)
            .drawBehind {
                // Soft shadow behind the round button
                drawCircle(color = Color.Black, alpha = 0.3f)
            }
            .clip(CircleShape)
            .background(AppColors.surface),
        contentAlignment = Alignment.Center
    ) {
        // The icon is 70% of the button, so a 48.dp button gives a 33.6.dp icon, leaving a margin
        // around it inside the circle.
        Image(
            painter = painterResource(R.drawable.button_catalog),
            contentDescription = "Catalog",
            modifier = Modifier.size(buttonSize * 0.7f),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(Color.White)
        )
    }
}
