/*
 * Renders an outlined pill button with a transparent fill, using the theme's accent color when
 * enabled and its muted color when disabled. While loading, a circular progress view is centered
 * over the invisible label inside one padded Box. The loading state never changes the button's
 * footprint.
 */
package app.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.effects.clipWithShape
import app.ui.theme.AppTypography
import app.ui.theme.currentColorScheme

@Composable
fun ErrorButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    loading: Boolean = false,
    enabled: Boolean = true
) {

    // The same 24 dp corner shape goes to clipWithShape and to the button's shape, and zero
    // content padding leaves all spacing to the inner Box.
    Button(
        onClick = onClick,
        modifier = modifier.clipWithShape(0.7f, RoundedCornerShape(24.dp)),
        enabled = enabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = currentColorScheme().accent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = currentColorScheme().muted
        ),
        border = if (enabled) {
            // The border is chosen from enabled here because the button colors above set only the
            // content and container.
            BorderStroke(1.dp, currentColorScheme().accent)
        } else {
            BorderStroke(1.dp, currentColorScheme().muted)
        },
        contentPadding = PaddingValues(0.dp, 0.dp)
    ) {
        // Padding of 26 by 12 dp around the centered children sets the button's size, since Button
        // itself adds none.
        Box(
            modifier = Modifier.padding(
                horizontal = 26.dp,
                vertical = 12.dp
            )
        ) {
            // The label stays in place while loading so the button keeps its size
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .alpha(if (loading) 0f else 1f),
                style = AppTypography.labelStyle
            )

            // loading does not disable the button, so onClick still fires during loading unless
            // enabled is false.
            if (loading) {
                indeterminateCircularProgressView(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
