/*
 * Draws a labelled horizontal progress bar whose fill animates toward the value read from the
 * progress lambda. The value is clamped to 0..1, animated over 200 ms, and used as the width
 * fraction of a rounded fill inside a translucent white track, with the label centred above it.
 */
package app.onboarding3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

@Composable
fun LoadingBar(progress: () -> Float, label: String, modifier: Modifier) {
    // Each recomposition reads progress() again and retargets the animation; a value of 1.4 is
    // clamped to 1 so the fill never overruns the track, and -0.2 becomes 0, giving an empty fill.
    val animatedProgress by animateFloatAsState(
        targetValue = progress().coerceIn(0.0f, 1.0f),
        animationSpec = tween(200),
        label = "loadingProgress"
    )
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            color = AppColors.labelText,
            style = AppTypography.textStyle(TextRole.BodySecondary)
        )
        // An empty fixed-height box acts as the 12 dp gap between the label and the track.
        Box(modifier = Modifier.height(12.dp))
        // The same shape clips both the track and the fill, so the fill's rounded ends match the
        // track's.
        val barShape = RoundedCornerShape(4.dp)
        Box(
            modifier = Modifier.fillMaxWidth().height(8.dp)
                .clip(barShape)
                .background(Color.White.copy(alpha = 0.2f)),
            contentAlignment = Alignment.TopStart
        ) {
            // The animated fraction sets the share of the track's width, e.g. 0.25 on a 300 dp
            // track gives a 75 dp fill.
            Box(
                modifier = Modifier.fillMaxWidth(animatedProgress).height(8.dp)
                    .clip(barShape)
                    .background(AppColors.progressFill)
            )
        }
    }
}
