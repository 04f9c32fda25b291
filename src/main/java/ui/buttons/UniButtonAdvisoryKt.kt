/*
 * Draws a full-width advisory button whose colours, border, scale, icon and texts all follow the
 * current LoadState and the selected and enabled flags. An error first shows a 1.5 s flash, with
 * the error subtitle and a pulsing glow, then settles into a locked red state with the error
 * title. Success adds a green border and a short scale bounce, while Loading shrinks the button
 * slightly and shows a spinner. LaunchedEffects keyed on loadState or on whether an advisory is
 * active drive the timed parts, and their results feed the Modifier chain and the Crossfade and
 * AnimatedVisibility content.
 */
package ui.buttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppColors
import app.theme.applyPressEffect
import kotlinx.coroutines.delay

/**
 * Stroke width of the pulsing glow outline drawn over the content, not of the success border.
 */
private val borderWidth = 1.5.dp
/**
 * Amber used for the enabled idle background, the warning subtitle colour and the glow gradient.
 */
private val warningColor = Color(0xFFFF8800)
private val errorColor = Color(0xFFFF453A)
/**
 * Added to 8.dp for the text column's side padding, giving 24.dp on each side.
 */
private val contentPadding = 16.dp

/**
 * Clickable only while not locked, and the title is swapped for the error title once the error
 * state settles.
 */
@Composable
fun UniButtonAdvisory(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier,
    loadState: LoadState = LoadState.Idle,
    selected: Boolean = false,
    enabled: Boolean = false,
    subtitle: String? = null,
    minHeight: Dp,
    cornerRadius: Dp = 8.dp
) {
    // True during the first 1500 ms after loadState becomes Error, and because the effect is keyed
    // on loadState, each new Error value starts the timer again.
    var errorFlash by remember { mutableStateOf(false) }
    LaunchedEffect(loadState) {
        if (loadState == LoadState.Error) {
            errorFlash = true
            delay(1500)
            errorFlash = false
        }
    }

    // error only turns true once the flash ends. For example, Error at t=0 gives advisoryLevel
    // Error and a neutral, clickable button until t=1500 ms, then a red, locked button with the
    // error title and no advisory.
    val error = loadState == LoadState.Error && !errorFlash
    // The flash takes priority over the warning, and the warning needs both selected and Idle, so
    // it disappears as soon as loading starts.
    val advisoryLevel = when {
        errorFlash -> AdvisoryLevel.Error
        selected && loadState == LoadState.Idle -> AdvisoryLevel.Warning
        else -> AdvisoryLevel.None
    }
    val isAdvisoryActive = advisoryLevel != AdvisoryLevel.None
    val color = if (advisoryLevel == AdvisoryLevel.Error) errorColor else warningColor

    // A locked button passes false to applyPressEffect, and this covers loading, success and the
    // settled error state.
    val isLocked = error || loadState == LoadState.Loading || loadState == LoadState.Success

    val displayTitle = if (error) stringResource(R.string.connection_error_title) else title
    val displaySubtitle = if (advisoryLevel == AdvisoryLevel.Error)
        stringResource(R.string.connection_error_subtitle) else subtitle

    // enabled only gives an amber background while Idle, and Loading and Success fall back to the
    // neutral background.
    val bgColor = when {
        error -> errorColor
        enabled && loadState == LoadState.Idle -> warningColor
        else -> AppColors.neutralBackground
    }
    val animatedBg by animateColorAsState(bgColor, tween(300), label = "advisoryBackground")
    val animatedBorderColor by animateColorAsState(
        if (loadState == LoadState.Success) AppColors.success else Color.Transparent,
        tween(300), label = "advisoryBorderColor"
    )
    // Animates from 0 to 2.5.dp on Success, and the modifier chain leaves out border entirely
    // while the width is 0.
    val animatedBorderWidth by animateDpAsState(
        if (loadState == LoadState.Success) 2.5.dp else 0.dp,
        tween(300), label = "advisoryBorderWidth"
    )

    // Starts at 0, so the first effect run grows the button from nothing to full size over 150 ms.
    val scaleAnim = remember { Animatable(0f) }
    LaunchedEffect(loadState) {
        // The Success bounce goes 1 to 1.03 to 0.97 to 1, 320 ms in all. Other states ease to 0.99
        // for Loading or to 1 otherwise.
        if (loadState == LoadState.Success) {
            scaleAnim.snapTo(1f)
            scaleAnim.animateTo(1.03f, tween(120))
            scaleAnim.animateTo(0.97f, tween(100))
            scaleAnim.animateTo(1f, tween(100))
        } else {
            scaleAnim.animateTo(if (loadState == LoadState.Loading) 0.99f else 1f, tween(150))
        }
    }

    // Fades the glow in over 350 ms and out over 250 ms, so the outline does not vanish abruptly
    // when the advisory ends.
    val glowAlpha by animateFloatAsState(
        if (isAdvisoryActive) 1f else 0f,
        tween(if (isAdvisoryActive) 350 else 250),
        label = "advisoryBorderOpacity"
    )
    // Kept as state that is read only inside drawWithContent, so each animation frame triggers a
    // redraw without recomposing.
    val borderTopHighlight = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(isAdvisoryActive) {
        if (isAdvisoryActive) {
            // animate never finishes with an infinite spec. It runs from 0 to 1 and back, 1378 ms
            // each way, until a change of isAdvisoryActive cancels this effect.
            animate(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1378, easing = EaseInOutCubic),
                    repeatMode = RepeatMode.Reverse
                )
            ) { value, _ -> borderTopHighlight.floatValue = value }
        } else {
            // Resets the pulse so that a later activation starts from a transparent glow.
            borderTopHighlight.floatValue = 0f
        }
    }
    val shape = RoundedCornerShape(cornerRadius)

    // Checked in order: the loading state has no icon, then come the success check, the settled
    // error and the warning.
    val levelIcon = when {
        loadState == LoadState.Loading -> null
        loadState == LoadState.Success -> R.drawable.ic_baseline_check_24
        error -> R.drawable.ic_wifi_slash_24
        advisoryLevel == AdvisoryLevel.Warning -> R.drawable.ic_warning_24
        else -> null
    }
    val iconTint = if (loadState == LoadState.Success) AppColors.success
        else if (error) Color.White else AppColors.iconDefault

    val showLeading = levelIcon != null || loadState == LoadState.Loading

    Box(
        modifier = modifier
            .graphicsLayer {
                // Scale is applied first in the chain, so the whole button, with its background
                // and glow, scales together.
                scaleX = scaleAnim.value
                scaleY = scaleAnim.value
            }
            .applyPressEffect(!isLocked, 0.98f, 0.7f, onClick)
            .fillMaxWidth()
            .clip(shape)
            .background(animatedBg)
            .then(
                if (animatedBorderWidth > 0.dp) Modifier.border(animatedBorderWidth, animatedBorderColor, shape)
                else Modifier
            )
            .drawWithContent {
                // Content is drawn first so the glow stroke lies on top of it. The gradient is
                // coloured at top and bottom and clear in the middle, with each end at alpha 0.15
                // × pulse × glowAlpha, for example 0.075 at half pulse with the glow fully in.
                drawContent()
                drawRoundRect(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            warningColor.copy(alpha = 0.15f * borderTopHighlight.floatValue * glowAlpha),
                            Color.Transparent,
                            warningColor.copy(alpha = 0.15f * borderTopHighlight.floatValue * glowAlpha)
                        )
                    ),
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                    style = Stroke(width = borderWidth.toPx())
                )
            }
            .padding(horizontal = 24.dp, vertical = 4.dp)
            .defaultMinSize(minHeight = minHeight)
            .alpha(if (isLocked && loadState == LoadState.Idle) 0.5f else 1f)
            .animateContentSize(spring(dampingRatio = 0.5f, stiffness = 400f))
    ) {
        // Leading icon
        if (showLeading) {
            // Pinned to the start edge, while the text column stays centred over the full width.
            Box(
                modifier = Modifier.align(Alignment.CenterStart),
                contentAlignment = Alignment.Center
            ) {
                // Keyed on icon, tint and loading together, so a change in any of them crossfades
                // over 200 ms.
                Crossfade(
                    targetState = Triple(levelIcon, iconTint, loadState == LoadState.Loading),
                    animationSpec = tween(200),
                    label = "advisoryLeading"
                ) { (icon, tint, loading) ->
                    Box(
                        modifier = Modifier.background(Color.Transparent, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        if (loading) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(8.dp).size(20.dp),
                                color = tint,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Icon(
                                painter = painterResource(icon!!),
                                contentDescription = null,
                                modifier = Modifier.padding(8.dp).size(20.dp),
                                tint = tint
                            )
                        }
                    }
                }
            }
        }

        // Text content
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 8.dp + contentPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Crossfades when the title switches to the error title after the flash, and again
            // when it switches back.
            Crossfade(
                targetState = displayTitle,
                animationSpec = tween(250),
                label = "advisoryTitle"
            ) { text ->
                Text(
                    text = text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontWeight = FontWeight.Bold, lineHeight = 24.sp
                    ),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            // Shown only during an advisory with a non-blank subtitle. During the error flash this
            // is the error subtitle in errorColor, and otherwise it is the caller's subtitle in
            // amber.
            AnimatedVisibility(
                visible = isAdvisoryActive && displaySubtitle != null && displaySubtitle.isNotBlank(),
                enter = fadeIn(tween(250)) + slideInVertically(tween(250)) { -it / 2 } + expandVertically(tween(250)),
                exit = fadeOut(tween(150)) + slideOutVertically(tween(150)) { -it / 2 } + shrinkVertically(tween(150))
            ) {
                // The returned value is invoked with this AnimatedVisibility scope as its
                // argument.
                UniButtonAdvisoryContent(
                    text = displaySubtitle,
                    selected = isAdvisoryActive,
                    contentColor = color
                ).invoke(this)
            }
        }
    }
}
