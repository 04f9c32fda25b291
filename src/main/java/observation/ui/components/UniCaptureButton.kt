/*
 * Draws a circular capture button as stacked layers in one Box: an outline ring at full size, an
 * optional spinner, a filled disc and a camera icon. Later children are painted over earlier ones.
 * The whole box handles the click through applyPressEffect.
 */
package observation.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.theme.applyPressEffect

@Composable
fun UniCaptureButton(
    modifier: Modifier,
    size: Dp,
    progressLoading: Boolean,
    action: () -> Unit
) {
    // For a size of 84dp, the disc is about 66dp, the icon 56dp and the spinner 75dp, midway
    // between disc and ring, so the spinner shows in the gap between them.
    val borderSize = remember(size) { size * 0.7857222f }
    val buttonSize = remember(size) { size * 0.6666667f }
    val progressSize = remember(size, borderSize) { (size + borderSize) / 2f }
    // Keyed on action, so a new lambda replaces the remembered one.
    val onAction = remember(action) { action }

    Box(
        modifier = modifier
            .size(size)
            .applyPressEffect(
                pressedScale = 1f,
                pressedAlpha = 1f,
                onClick = onAction
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(size)
                .border(CaptureButtonSizes.borderWidth, ArticleDimens.buttonColor, CircleShape)
        )

        // Shown only while progressLoading is true; nothing else in the layout or click handling
        // changes during loading.
        if (progressLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(progressSize),
                color = ArticleDimens.progressColor,
                strokeWidth = CaptureButtonSizes.progressStrokeWidth
            )
        }

        Box(
            modifier = Modifier
                .size(borderSize)
                .clip(CircleShape)
                .background(ArticleDimens.buttonColor)
        )

        Icon(
            painter = painterResource(R.drawable.ic_camera_filled),
            contentDescription = "Capture",
            modifier = Modifier.size(buttonSize),
            tint = ArticleDimens.iconTint
        )
    }
}
