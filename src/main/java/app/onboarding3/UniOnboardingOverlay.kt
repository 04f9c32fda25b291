/*
 * Shows the onboarding call-to-action overlay: two hint texts and a notifications button pushed
 * toward the bottom of the screen. A local visible flag drives two 500 ms animations, alpha from 0
 * to 1 and button scale from 0.8 to 1. The flag is turned on 900 ms after delayed becomes true and
 * off at once when it is false. The enabled flag works separately: when false, the button is fully
 * transparent and its click does nothing, yet it still takes up layout space.
 */
package app.onboarding3

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.Locals
import app.theme.AppTypography
import app.theme.TextRole
import ui.buttons.ButtonDefault
import kotlinx.coroutines.delay

@Composable
fun Overlay(delayed: Boolean, enabled: Boolean, onStart: () -> Unit) {
    // The wide-screen flag comes from a composition local and is used only to cap the button's
    // width.
    val isWide = Locals.LocalDefault.current.isWideScreen
    val shadowColor = Color.Black.copy(alpha = 0.5f)
    val titleShadow = Shadow(color = shadowColor, offset = Offset(0f, 2f), blurRadius = 4f)
    // Remembered so it survives recomposition; it starts false, so the first frames draw the
    // content transparent.
    val visible = remember { mutableStateOf(false) }
    // One shared spec keeps the fade and the scale in step.
    val motionSpec = tween<Float>(500, easing = LinearOutSlowInEasing)
    val contentAlpha by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0f,
        animationSpec = motionSpec,
        label = "contentAlpha"
    )
    val buttonScale by animateFloatAsState(
        targetValue = if (visible.value) 1f else 0.8f,
        animationSpec = motionSpec,
        label = "buttonScale"
    )
    // Content fades in after a short pause; hidden again right away
    LaunchedEffect(delayed) {
        // The effect restarts whenever delayed changes, cancelling any pending delay, so if
        // delayed turns true and then false within 900 ms, visible stays false.
        if (!delayed) {
            visible.value = false
        } else {
            delay(900L)
            visible.value = true
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weighted spacer takes all free height above the content, pushing it to the bottom,
        // with the 80 dp spacer below as a bottom margin.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.onboarding_tap_to_reveal),
            color = Color.White.copy(alpha = 0.9f),
            style = AppTypography.textStyle(TextRole.BodyPrimary).copy(fontSize = 18.sp, shadow = titleShadow),
            textAlign = TextAlign.Center,
            modifier = Modifier.alpha(contentAlpha)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.onboarding_push_hint),
            color = Color.White.copy(alpha = 0.7f),
            style = AppTypography.textStyle(TextRole.BodySecondary).copy(shadow = titleShadow),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 48.dp).alpha(contentAlpha)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // On wide screens the button is capped at 360 dp; otherwise no width limit is added.
        val buttonWidthModifier = if (isWide) Modifier.widthIn(max = 360.dp) else Modifier
        ButtonDefault(
            text = stringResource(R.string.onboarding_turn_on_notifications),
            onClick = { if (enabled) onStart() },
            modifier = Modifier.padding(horizontal = 48.dp).then(buttonWidthModifier)
                .alpha(if (enabled) contentAlpha else 0f)
                .scale(buttonScale)
        )
        Spacer(modifier = Modifier.height(80.dp))
    }
}
