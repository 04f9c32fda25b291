/*
 * Renders a centered empty-state card with a pulsing icon, an uppercased title, a description and
 * an optional action button. On first composition a launched effect flips a remembered flag. That
 * flag drives two 400 ms animations that fade the card in and scale it up to full size. The
 * highlighted flag switches both the corner radius and the background.
 */
package ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonDefault

@Composable
fun showEmptyView(
    icon: Int,
    title: String,
    description: String,
    modifier: Modifier,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
    highlighted: Boolean
) {
    // Starts false so the first frame draws the card invisible, and remember keeps it true across
    // recompositions, so the entrance plays only when the composable enters composition.
    val visible = remember { mutableStateOf(false) }

    // Both animations read visible.value, so one state change starts the fade and the scale
    // together on the same 400 ms tween.
    val emptyViewAlpha by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0f,
        animationSpec = tween(durationMillis = 400),
        label = "emptyViewAlpha"
    )

    // Scale starts at 0.95, so the card grows by 5% while it fades from alpha 0 to 1.
    val emptyViewScale by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0.95f,
        animationSpec = tween(durationMillis = 400),
        label = "emptyViewScale"
    )

    // Keyed on Unit, this runs once after the first composition, which has already used the false
    // values, so the animations have a start point to move from.
    LaunchedEffect(Unit) {
        visible.value = true
    }

    // widthIn comes before fillMaxWidth, so the card fills narrow parents but stops at 360 dp.
    // Clip comes before background so the fill follows the rounded corners, and padding comes last
    // so it insets the content inside the fill.
    Column(
        modifier = modifier
            .widthIn(max = 360.dp)
            .fillMaxWidth()
            .alpha(emptyViewAlpha)
            .scale(emptyViewScale)
            .clip(RoundedCornerShape(if (highlighted) 12.dp else 8.dp))
            .then(
                if (highlighted) {
                    // Highlighted cards use the overlay color at 65% opacity with 12 dp corners,
                    // instead of the opaque surface with 8 dp corners.
                    Modifier.background(AppColors.overlay.copy(alpha = 0.65f))
                } else {
                    Modifier.background(AppColors.surface)
                }
            )
            .padding(horizontal = 16.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        glowingCard(
            iconRes = icon,
            callback = ComposeCallback.Info,
            size = 56.dp,
            modifier = Modifier.height(72.dp),
            repeatPulse = true
        )

        // The 50 dp minimum height keeps the text block from collapsing when the title and
        // description are short or empty.
        Column(
            modifier = Modifier.heightIn(min = 50.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is always shown uppercased, whatever case the caller passes, and
            // uppercase() does not depend on the device locale.
            Text(
                text = title.uppercase(),
                color = AppColors.title,
                style = UniTypography.textStyle(TextRole.TitleH2),
                textAlign = TextAlign.Center
            )

            Text(
                text = description,
                color = AppColors.body,
                style = UniTypography.textStyle(TextRole.BodyCaption),
                textAlign = TextAlign.Center
            )
        }

        // The button appears only when both the label and the handler are given, so passing only
        // one of them shows no button.
        if (actionLabel != null && onAction != null) {
            ButtonDefault(
                text = actionLabel,
                onClick = onAction,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}
