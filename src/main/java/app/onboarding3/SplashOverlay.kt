/*
 * Fills the screen with the app background, a white-tinted logo in the center and a fixed caption
 * near the bottom edge.
 */
package app.onboarding3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

@Composable
fun SplashOverlay(modifier: Modifier = Modifier) {
    // TopStart applies only to children without their own align. Both children set one, so it has
    // no visible effect here.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background),
        contentAlignment = Alignment.TopStart
    ) {
        // The tint recolors every opaque pixel white, so the drawable's own colors never show. The
        // 160 dp size overrides its intrinsic size.
        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = "Examplecorp logo",
            modifier = Modifier
                .size(160.dp)
                .align(Alignment.Center),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // The caption is a literal string, not read from build configuration. Changing it means
        // editing this text.
        Text(
            text = "5.1.0 (730)",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 16.dp),
            style = AppTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.captionText
        )
    }
}
