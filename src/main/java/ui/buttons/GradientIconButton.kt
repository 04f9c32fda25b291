/*
 * Draws an animated icon button whose look is driven by `selected`. When it is selected, an
 * infinite 15-second hue rotation feeds three HSV colors into an outer radial glow, a
 * sweep-gradient fill and a sweep-gradient border. When it is not selected, those colors are white
 * and the fill becomes a dim diagonal gradient. The first `drawBehind` runs before `clip`, so its
 * glow can extend past the button's bounds. The second runs after it, so the fill and border stay
 * inside the rounded shape. While `loading`, presses are disabled and a spinner replaces the icon.
 */
package ui.buttons

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors
import app.theme.PressedButtons

@Composable
fun GradientIconButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: ButtonStyle,
    visible: Boolean = true,
    loading: Boolean = false
) {
    val shape = RoundedCornerShape(style.cornerRadius)

    val infiniteTransition = rememberInfiniteTransition(label = "hueRotation")
    // Animates linearly from 0 to 360 every 15000 ms and jumps back to 0. The transition keeps
    // running when the button is not selected, but its value is then replaced by 0.
    val hueRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(15000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "hueRotation"
    )

    val baseHue = if (selected) hueRotation else 0f
    // The three hues keep fixed offsets from the rotating base. For example, at hueRotation 100
    // the hues are 327, (100+256)%360 = 356 and 100, all with saturation 0.57 and value 1.
    val color1 = if (selected) Color.hsv((baseHue + 227f) % 360f, 0.57f, 1f) else Color.White
    val color2 = if (selected) Color.hsv((baseHue + 256f) % 360f, 0.57f, 1f) else Color.White
    val color3 = if (selected) Color.hsv((baseHue + 0f) % 360f, 0.57f, 1f) else Color.White

    // Triangle wave: rises 0..1 over the first half of the hue cycle, falls back over the second
    val pulseProgress = if (selected) (baseHue * 2f / 360f).let { if (it <= 1f) it else 2f - it } else 0f
    // Stays between 0.2 and 0.3 and peaks when the hue is 180. For example, a baseHue of 270 gives
    // 540/360 = 1.5, which folds to 2-1.5 = 0.5, so the opacity is 0.25.
    val opacity = if (selected) 0.2f + pulseProgress * 0.1f else 0f

    // `enabled` is false while loading, and that is what gets passed to the press-effect modifier.
    val enabled = !loading

    val interactiveModifier = PressedButtons.applyPressEffect(
        modifier = modifier,
        enabled = enabled,
        pressedScale = 0.95f,
        onClick = onClick
    )

    Box(
        modifier = interactiveModifier
            .drawBehind {
                // This is used directly as a pixel value inside the draw scope, not converted from
                // dp, so the glow's reach does not scale with screen density.
                val glowRadius = 32f

                drawRoundRect(
                    color = Color.Transparent,
                    size = Size(
                        width = size.width + glowRadius * 2,
                        height = size.height + glowRadius * 2
                    ),
                    topLeft = Offset(-glowRadius, -glowRadius),
                    cornerRadius = CornerRadius(style.cornerRadius.toPx()),
                    style = Fill
                )

                if (selected) {
                    // The rectangle extends 32 px past every edge, and the radial gradient
                    // centered on the button fades out at 80 px. Since no clip applies yet, the
                    // glow shows around the button.
                    drawRoundRect(
                        brush = Brush.radialGradient(
                            colors = listOf(color1.copy(alpha = opacity), Color.Transparent),
                            center = center,
                            radius = glowRadius * 2.5f
                        ),
                        size = Size(
                            width = size.width + glowRadius * 2,
                            height = size.height + glowRadius * 2
                        ),
                        topLeft = Offset(-glowRadius, -glowRadius),
                        cornerRadius = CornerRadius(style.cornerRadius.toPx()),
                        style = Fill
                    )
                } else {
                    // For the unselected state, a faint dark-grey halo fades to full transparency.
                    drawRoundRect(
                        brush = Brush.radialGradient(
                            colors = listOf(Color(0x1a232323), Color(0x19252525).copy(alpha = 0f)),
                            center = center,
                            radius = glowRadius * 2.5f
                        ),
                        size = Size(
                            width = size.width + glowRadius * 2,
                            height = size.height + glowRadius * 2
                        ),
                        topLeft = Offset(-glowRadius, -glowRadius),
                        cornerRadius = CornerRadius(style.cornerRadius.toPx()),
                        style = Fill
                    )
                }
            }
            .clip(shape)
            .drawBehind {
                // Drawing in this block runs after `clip(shape)`, so everything is confined to the
                // rounded shape.
                val cornerRadius = style.cornerRadius.toPx()
                // Rotate so the sweep gradient starts at the top instead of the right
                val deviceRotation = -90f
                val centerPivot = center
                val strokeWidthPx = 1.dp.toPx()

                // `ringBackground` is an opaque-or-base layer that the translucent gradient fills
                // below are blended over.
                drawRoundRect(
                    color = AppColors.ringBackground,
                    cornerRadius = CornerRadius(cornerRadius)
                )

                if (selected) {
                    // The stops are at 0, 0.33 and 0.66, and `color1` is repeated at 1 so the
                    // colors meet without a seam where the sweep wraps around.
                    val selectedBrush = Brush.sweepGradient(
                        0f to color1, 0.33f to color2, 0.66f to color3, 1f to color1,
                        center = Offset(size.width / 2f, size.height / 2f)
                    )

                    // The rotation is about the center, so only the sweep's starting angle moves.
                    // The rectangle still covers the same area, which the clip trims.
                    withTransform({
                        rotate(
                            degrees = deviceRotation,
                            pivot = centerPivot
                        )
                    }) {
                        drawRoundRect(
                            brush = selectedBrush,
                            cornerRadius = CornerRadius(cornerRadius),
                            alpha = 0.7f
                        )
                    }
                } else {
                    // This translucent blue gradient runs diagonally from top-left to bottom-right
                    // and is drawn at a further 0.5 alpha.
                    val notSelectedBrush = Brush.linearGradient(
                        colors = listOf(
                            Color(0x80334D80),
                            Color(0x80192640)
                        ),
                        start = Offset.Zero,
                        end = Offset(size.width, size.height)
                    )
                    drawRoundRect(
                        brush = notSelectedBrush,
                        cornerRadius = CornerRadius(cornerRadius),
                        alpha = 0.5f
                    )
                }

                // The border is drawn in both states. When unselected, all three colors are white,
                // so the border is plain white. The 1 dp stroke is centered on the edge, so the
                // clip hides its outer half.
                val borderBrush = Brush.sweepGradient(
                    0f to color1, 0.33f to color2, 0.66f to color3, 1f to color1,
                    center = Offset(size.width / 2f, size.height / 2f)
                )

                withTransform({
                    rotate(
                        degrees = deviceRotation,
                        pivot = centerPivot
                    )
                }) {
                    drawRoundRect(
                        brush = borderBrush,
                        cornerRadius = CornerRadius(cornerRadius),
                        style = Stroke(width = strokeWidthPx)
                    )
                }
            }
            .padding(style.padding),
        contentAlignment = Alignment.Center
    ) {
        // The spinner and the icon share the same 24 dp size and white color, so switching between
        // them does not change the layout.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            // The drawable is always `ic_settings` whatever the parameters, and
            // `contentDescription` is null.
            Image(
                painter = painterResource(R.drawable.ic_settings),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }
}
