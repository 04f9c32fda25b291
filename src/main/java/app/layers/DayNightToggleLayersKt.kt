/*
 * Draws a day/night mode button that cycles Auto → Day → Night → Auto on press, with a caption for
 * the current mode under a square tile. Each mode maps to a progress value of 0, 0.5 or 1 through
 * progressForMode. The button animates toward that value and passes it to AnimatedContainer, which
 * splits it into two halves: the sky gradient colours and the sun and moon Bézier paths and
 * alphas. A press also raises a flag that cross-fades the tile from the static icon version to the
 * animated sky version.
 */
package app.layers

import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.theme.applyPressEffect
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contrast
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Blends each RGB channel linearly and leaves out alpha, so the result is opaque whatever the
 * inputs' alpha. Fraction 0.5 between (1,0,0) and (0,0,1) gives (0.5,0,0.5). The only callers pass
 * a fraction in 0..1.
 */
fun lerpColor(fraction: Float, start: Color, stop: Color): Color {
    val startRed = start.red
    val startGreen = start.green
    val startBlue = start.blue
    val stopRed = stop.red
    val stopGreen = stop.green
    val stopBlue = stop.blue
    return Color(
        red = startRed + fraction * (stopRed - startRed),
        green = startGreen + fraction * (stopGreen - startGreen),
        blue = startBlue + fraction * (stopBlue - startBlue)
    )
}

// ======================= ОБЩАЯ ЛОГИКА =======================

// Квадратичная кривая Безье для плавного движения
fun quadraticBezier(p0: Offset, t: Float, p1: Offset, p2: Offset): Offset {
    // Computes (1−t)²·p0 + 2(1−t)t·p1 + t²·p2, with t passed between p0 and the control point p1.
    // t=0 returns p0, t=1 returns p2, and t=0.5 gives 0.25·p0 + 0.5·p1 + 0.25·p2, so the curve
    // bends toward p1 without passing through it.
    val oneMinusT = 1f - t
    val x =
        oneMinusT * oneMinusT * p0.x +
                2 * oneMinusT * t * p1.x +
                t * t * p2.x
    val y =
        oneMinusT * oneMinusT * p0.y +
                2 * oneMinusT * t * p1.y +
                t * t * p2.y
    return Offset(x, y)
}

// ======================= ВИЗУАЛЫ =======================

// 1. Статичный вариант
@Composable
fun StaticContainer(
    mode: BearingResult,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(AnalyticsLoggerDimens.cornerRadius)
    val primaryColor = AppColors.accent

    Box(
        modifier = modifier
            .size(AnalyticsLoggerDimens.containerSize)
            .clip(shape)
            .background(primaryColor.copy(alpha = 0.2f))
            .border(1.dp, primaryColor.copy(alpha = 0.4f), shape),
        contentAlignment = Alignment.Center
    ) {
        // The when covers every BearingResult value, so adding a mode fails compilation here until
        // it gets an icon.
        val icon = when (mode) {
            BearingResult.Auto -> Icons.Filled.Contrast
            BearingResult.Day -> Icons.Filled.LightMode
            BearingResult.Night -> Icons.Filled.DarkMode
        }
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = primaryColor,
            modifier = Modifier.size(AnalyticsLoggerDimens.iconSize)
        )
    }
}

// 2. Анимированный вариант: небо, солнце и луна по прогрессу
@Composable
fun AnimatedContainer(
    progress: Float,
    mode: BearingResult,
    modifier: Modifier
) {
    val shape = RoundedCornerShape(AnalyticsLoggerDimens.cornerRadius)
    val density = LocalDensity.current
    // Converts the dp sizes to pixels because the Bézier endpoints below are pixel offsets, which
    // keeps the paths proportional to the tile on any density.
    val containerPx = with(density) { AnalyticsLoggerDimens.containerSize.toPx() }
    val iconPx = with(LocalDensity.current) { AnalyticsLoggerDimens.celestialSize.toPx() }

    // Only Day gets the accent-tinted border; Auto and Night share the outline colour.
    val borderModifier = if (mode == BearingResult.Day) {
        Modifier.border(1.dp, AppColors.accent.copy(alpha = 0.4f), shape)
    } else {
        Modifier.border(1.dp, AppColors.outline, shape)
    }

    Box(
        modifier = modifier
            .size(AnalyticsLoggerDimens.containerSize)
            .clip(shape)
            .then(borderModifier),
        contentAlignment = Alignment.Center
    ) {
        // The Box draws children in order, so the sky is painted first and the sun and moon sit on
        // top of it.
        AnimatedSkyGradient(
            progress = progress,
            modifier = Modifier.size(AnalyticsLoggerDimens.containerSize)
        )
        AnimatedCelestialBodies(progress, containerPx, iconPx)
    }
}

@Composable
fun AnimatedSkyGradient(progress: Float, modifier: Modifier) {
    when {
        // Below 0.25 the Canvas draws nothing, so near Auto the animated tile has no sky and only
        // the bodies show.
        progress < 0.25f -> {
            Canvas(modifier = modifier) { }
        }
        else -> {
            val startColor = AnalyticsLoggerDimens.daySkyTop
            val nightColor = AnalyticsLoggerDimens.daySkyBottom
            // Between 0.25 and 0.5 the gradient stays fixed at daySkyTop over daySkyBottom.
            val cs = if (progress <= 0.5f) {
                listOf(
                    startColor,
                    nightColor
                )
            } else {
                // Remaps progress 0.5..1 onto 0..1 for the colour blend. For example, progress
                // 0.75 gives end 0.5, so each stop is halfway to its night colour.
                val end = (progress - 0.5f) * 2f
                val dayColor = AnalyticsLoggerDimens.nightSkyTop
                val sunsetColor = AnalyticsLoggerDimens.nightSkyBottom
                listOf(
                    lerpColor(end, startColor, dayColor),
                    lerpColor(end, nightColor, sunsetColor)
                )
            }
            Box(
                modifier = modifier.background(
                    brush = Brush.verticalGradient(cs)
                )
            )
        }
    }
}

// Солнце и луна движутся по кривым Безье и плавно появляются/исчезают
@Composable
fun AnimatedCelestialBodies(progress: Float, containerPx: Float, iconPx: Float) {
    val celestialSize = AnalyticsLoggerDimens.celestialSize

    // The offsets are relative to the tile centre, because the parent Box aligns children to
    // Center. In the first half (t = progress·2), the sun travels from up-left of centre to (0,0).
    val sunOffset = if (progress <= 0.5f) {
        quadraticBezier(
            Offset(-iconPx * 0.7f, -iconPx * 0.35f),
            progress * 2f,
            Offset(-iconPx * 0.3f, -containerPx * 0.15f),
            Offset(0f, 0f)
        )
    } else {
        // In the second half, the sun leaves the centre toward the lower left and ends at (−0.4,
        // 0.5) of the container size.
        quadraticBezier(
            Offset(0f, 0f),
            (progress - 0.5f) * 2f,
            Offset(-containerPx * 0.15f, containerPx * 0.1f),
            Offset(-containerPx * 0.4f, containerPx * 0.5f)
        )
    }
    // Stays fully opaque up to Day, then fades linearly, e.g. progress 0.75 gives 0.5 and progress
    // 1 gives 0.
    val sunAlpha = if (progress <= 0.5f) 1f else 1f - (progress - 0.5f) * 2f

    Box(
        modifier = Modifier
            .offset { IntOffset(sunOffset.x.roundToInt(), sunOffset.y.roundToInt()) }
            .alpha(sunAlpha)
    ) {
        Box(
            modifier = Modifier
                .size(celestialSize)
                .shadow(
                    elevation = 3.dp,
                    shape = CircleShape,
                    ambientColor = Color.Yellow.copy(alpha = sunAlpha * 0.5f),
                    spotColor = Color.Yellow.copy(alpha = sunAlpha * 0.5f)
                )
                .clip(CircleShape)
                .background(Color.Yellow)
        )
    }

    // In the first half, the moon moves from just right of centre out to the lower right. In the
    // second half, it comes in from the lower left and settles at the centre for Night.
    val moonOffset = if (progress <= 0.5f) {
        quadraticBezier(
            Offset(iconPx * 0.7f, iconPx * 0.35f),
            progress * 2f,
            Offset(containerPx * 0.3f, containerPx * 0.1f),
            Offset(containerPx * 0.5f, containerPx * 0.4f)
        )
    } else {
        quadraticBezier(
            Offset(-containerPx * 0.5f, containerPx * 0.3f),
            (progress - 0.5f) * 2f,
            Offset(-containerPx * 0.2f, -containerPx * 0.15f),
            Offset(0f, 0f)
        )
    }
    // Alpha is V-shaped over progress: 1 at 0, 0.5 at 0.25, 0 at 0.5, 0.5 at 0.75 and 1 at 1. So
    // at Auto (0) both sun and moon are fully visible, and at Day (0.5) only the sun is.
    val moonAlpha = if (progress <= 0.5f) 1f - progress * 2f else (progress - 0.5f) * 2f

    Box(
        modifier = Modifier
            .offset { IntOffset(moonOffset.x.roundToInt(), moonOffset.y.roundToInt()) }
            .alpha(moonAlpha)
    ) {
        // The shadow sits on an unclipped wrapper so it can surround both the white disc and the
        // dark disc drawn inside it.
        Box(
            modifier = Modifier
                .size(celestialSize)
                .shadow(
                    elevation = 2.dp,
                    shape = CircleShape,
                    ambientColor = Color.White.copy(alpha = moonAlpha * 0.3f),
                    spotColor = Color.White.copy(alpha = moonAlpha * 0.3f)
                )
        ) {
            Box(
                modifier = Modifier
                    .size(celestialSize)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.9f))
            )
            // Тёмный круг со сдвигом образует серп луны
            Box(
                modifier = Modifier
                    .size(celestialSize * 0.75f)
                    .offset(x = celestialSize * 0.2f)
                    .clip(CircleShape)
                    .background(Color(0xFF1A1A33))
                    .align(Alignment.Center)
            )
        }
    }
}

// ======================= ОСНОВНОЙ КОМПОНЕНТ =======================

@Composable
fun UniDayNightToggleButton(
    autoLabel: String,
    dayLabel: String,
    nightLabel: String,
    mode: BearingResult,
    onModeChange: (BearingResult) -> Unit,
    modifier: Modifier
) {
    // Picks the caption from the current mode rather than the next one, so the text changes only
    // once the parent passes the new mode back.
    val label = when (mode) {
        BearingResult.Auto -> autoLabel
        BearingResult.Day -> dayLabel
        BearingResult.Night -> nightLabel
    }

    // Only the press handler writes this flag, and it only ever sets it to true.
    val isPressed = remember { mutableStateOf(false) }
    // The remember call has no key, so this initial value is used only on first composition; later
    // mode changes arrive through the LaunchedEffect below.
    val dayNightProgress = remember { mutableFloatStateOf(progressForMode(mode)) }

    // плавное переключение auto ↔ day/night
    val animatedProgress = animateFloatAsState(
        targetValue = dayNightProgress.floatValue,
        animationSpec = tween(AnalyticsLoggerDimens.animationDurationMillis),
        label = "dayNightProgress"
    )

    // плавный cross-fade между статик- и анимированным контейнером
    val autoSwitch = animateFloatAsState(
        targetValue = if (isPressed.value) 1f else 0f,
        animationSpec = tween(150),
        label = "containerSwitch"
    )

    // Re-syncs the animation target when mode changes from outside, such as a parent setting it
    // directly. After a press the handler has already written the same value, so this write
    // changes nothing.
    LaunchedEffect(mode) {
        dayNightProgress.floatValue = progressForMode(mode)
    }

    Column(
        modifier = modifier.applyPressEffect {
            isPressed.value = true
            // Cycles through the three modes in a fixed ring.
            val next = when (mode) {
                BearingResult.Auto -> BearingResult.Day
                BearingResult.Day -> BearingResult.Night
                BearingResult.Night -> BearingResult.Auto
            }
            // The target is set before onModeChange so the animation starts on this press instead
            // of waiting for the parent to recompose with the new mode. Night → Auto animates from
            // 1 down to 0 and sweeps back through the Day state on the way.
            dayNightProgress.floatValue = progressForMode(next)
            onModeChange(next)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(AnalyticsLoggerDimens.containerSize),
            contentAlignment = Alignment.Center
        ) {
            // The two alphas always add up to 1, e.g. autoSwitch 0.3 shows the static tile at 0.7.
            // Both tiles are stacked in the same centred box.
            StaticContainer(mode, Modifier.alpha(1f - autoSwitch.value))
            AnimatedContainer(
                progress = animatedProgress.value,
                mode = mode,
                modifier = Modifier.alpha(autoSwitch.value)
            )
        }

        // Acts as an empty square spacer between the tile and the caption.
        Box(
            modifier = Modifier.size(AnalyticsLoggerDimens.labelSpacing)
        )

        // The minimum height keeps the button from shrinking for one-line captions. With maxLines
        // = 2 and a width cap, a long label wraps once and is then cut off.
        Text(
            text = label,
            modifier = Modifier
                .widthIn(max = AnalyticsLoggerDimens.labelMaxWidth)
                .heightIn(min = AnalyticsLoggerDimens.labelMinHeight),
            style = UniTypography.textStyle(TextRole.BodyCaption),
            color = AppColors.text,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

// ================= helper: mode → progress =================

fun progressForMode(mode: BearingResult): Float = when (mode) {
    // These anchors line up with the animation halves: 0 is the start of the sun's rise, 0.5 puts
    // the sun at centre with the moon hidden, and 1 puts the moon at centre under the night sky.
    BearingResult.Auto -> 0.0f
    BearingResult.Day -> 0.5f
    BearingResult.Night -> 1.0f
}
