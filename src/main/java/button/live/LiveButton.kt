/*
 * Draws a circular animated button: a sweep-gradient ring around a clipped inner circle that holds
 * either a text label or an icon. uniButtonLive starts one infinite transition that drives
 * rotation, pulse scale and pulse alpha, and the ButtonLiveType decides which of these apply. It
 * then draws the ring on a Canvas and the content in a nested Box. An icon is drawn through
 * gradientIcon for the gradient types, as a cropped Image for the picture types, or as a tinted
 * Image whose colour comes from an ordinal table.
 */
package button.live

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.PressedButtons
import kotlin.NoWhenBranchMatchedException

object LiveButton {

    /**
     * Renders a drawable resource at the given size and replaces its colours with a linear
     * gradient; the Action and Static types use it.
     */
    @Composable
    private fun gradientIcon(
        icon: Int,
        size: Dp,
        colors: List<Color>
    ) {
        val painter = painterResource(icon)
        // The offscreen layer makes SrcAtop blend against the icon's own pixels as its destination
        // rather than against whatever lies behind the button.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    // The icon must be drawn before the rect so that SrcAtop has destination
                    // pixels to keep; in the reverse order the icon would show untinted.
                    drawContent()
                    // Paints the gradient over the icon's opaque pixels only
                    drawRect(brush = Brush.linearGradient(colors), blendMode = BlendMode.SrcAtop)
                },
            contentScale = ContentScale.Fit
        )
    }

    /**
     * icon is a drawable resource id and is used only when label is null; size sets the outer box,
     * and the inner circle, ring stroke, icon and font sizes all scale from it.
     */
    @Composable
    fun uniButtonLive(
        type: ButtonLiveType,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        icon: Int?,
        size: Dp,
        label: String? = null
    ) {
        // One transition holds all three animations, so pulse scale and pulse alpha, both 1500 ms
        // with reverse repeat, rise and fall in step.
        val infiniteTransition = rememberInfiniteTransition(label = "liveButton")
        // A linear sweep from 0 to 360 degrees over 3000 ms with Restart gives a steady 120
        // degrees per second and no visible jump, since 360 and 0 are the same angle.
        val borderRotation by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 3000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "borderRotation"
        )
        // Grows the ring from 1.0 to 1.08 and back, a full cycle of 3000 ms; it is computed for
        // every type but used only when isPulsing() is true.
        val pulseScale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.08f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1500),
                repeatMode = RepeatMode.Reverse
            ),
            label = "pulseScale"
        )
        // Fades the ring between full and half opacity in step with pulseScale.
        val pulseAlpha by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0.5f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1500),
                repeatMode = RepeatMode.Reverse
            ),
            label = "pulseAlpha"
        )
        // Only the button types at ordinals 4 and 5 spin their border
        val rotationAngle =
            when (type.ordinal) {
                4, 5 -> {
                    borderRotation
                }

                else -> {
                    0f
                }
            }
        // Non-pulsing types keep scale and alpha at 1, so their ring is still apart from any
        // rotation.
        val scale = if (type.isPulsing()) pulseScale else 1f

        val alpha = if (type.isPulsing()) pulseAlpha else 1f
        // The inner circle is about five sixths of the outer size, e.g. 60 dp gives roughly 50 dp,
        // which leaves room for the ring around it.
        val innerSize = size * 0.833f
        // Press handling and the caller's modifier go through PressedButtons.applyPressEffect with
        // a 0.95 pressed scale; the offscreen layer composites the whole button as one image.
        Box(
            modifier = PressedButtons
                .applyPressEffect(modifier, pressedScale = 0.95f, onClick = onClick)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .size(size),
            contentAlignment = Alignment.Center
        ) {
            // The scale applies only to this ring canvas, so pulsing enlarges the ring while the
            // inner content keeps its size.
            androidx.compose.foundation.Canvas(
                modifier = Modifier
                    .size(size)
                    .scale(scale),
                onDraw = {
                    val ringColors = if (type.isPulsing()) {
                        // Pulsing types put the accent tint in the ring and the others use the
                        // start/end gradient; the first colour is repeated at the end so the sweep
                        // has no seam where 360 degrees meets 0.
                        listOf(AppColors.accentTint, AppColors.gradientStart, AppColors.accentTint)
                    } else {
                        listOf(AppColors.gradientStart, AppColors.gradientEnd, AppColors.gradientStart)
                    }
                    rotate(rotationAngle) {
                        // Stroke width is 5% of the canvas's smaller side, e.g. 3 dp for a 60 dp
                        // button.
                        drawCircle(
                            brush = Brush.sweepGradient(ringColors),
                            alpha = alpha,
                            style = Stroke(width = this.size.minDimension * 0.05f)
                        )
                    }
                }
            )
            // The inner circle is clipped round and filled with a faint accent tint for pulsing
            // types, or with black otherwise.
            Box(
                modifier = Modifier
                    .size(innerSize)
                    .clip(CircleShape)
                    .drawBehind {
                        drawRect(
                            color = if (type.isPulsing()) AppColors.accentTint.copy(alpha = 0.2f) else Color.Black
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                // A label takes precedence over an icon; with both null the inner circle stays
                // empty.
                if (label != null) {
                    // The font scales with the button, e.g. 60 dp gives 12.6 sp.
                    Text(
                        text = label,
                        color = Color.White,
                        fontSize = (size.value * 0.21f).sp,
                        fontWeight = FontWeight.SemiBold
                    )
                } else if (icon != null) {
                    if (type == ButtonLiveType.Action) {
                        gradientIcon(
                            icon = icon,
                            size = size * 0.55f,
                            colors = listOf(AppColors.gradientStart, AppColors.gradientEnd),
                        )
                    } else if (type == ButtonLiveType.Picture || type == ButtonLiveType.PictureUpdate) {
                        // Crop fills the whole clipped inner circle, so picture types show the
                        // image edge to edge.
                        Image(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier.size(innerSize),
                            contentScale = ContentScale.Crop
                        )
                    } else if (type == ButtonLiveType.Static) {
                        // Uses the same gradient as Action at a slightly larger 0.555 scale, the
                        // same scale as the tinted icons below.
                        gradientIcon(
                            icon = icon,
                            size = size * 0.555f,
                            colors = listOf(AppColors.gradientStart, AppColors.gradientEnd),
                        )
                    } else {
                        // Icon tint chosen by the button type's ordinal
                        val tintColor = when (type.ordinal) {
                            0 -> AppColors.defaultTint
                            1 -> AppColors.accentTint
                            2 -> AppColors.defaultTint
                            3 -> AppColors.defaultTint
                            4 -> AppColors.accentTint
                            5 -> AppColors.secondaryTint
                            6 -> AppColors.defaultTint
                            7 -> AppColors.defaultTint
                            8 -> AppColors.defaultTint
                            9 -> AppColors.mutedTint
                            10 -> AppColors.lightTint
                            11 -> AppColors.lightTint
                            12 -> AppColors.accentTint
                            13 -> AppColors.secondaryTint
                            14 -> AppColors.mutedTint
                            15 -> AppColors.highlightTint
                            16 -> Color.White
                            17 -> Color.White
                            18 -> AppColors.secondaryTint
                            19 -> AppColors.defaultTint
                            20 -> AppColors.highlightTint
                            21 -> AppColors.accentTint
                            22 -> AppColors.accentTint
                            23 -> Color.White
                            // Ordinals above 24 have no entry and throw; Action, Picture,
                            // PictureUpdate and Static never reach this table because the branches
                            // above handle them.
                            24 -> AppColors.accentTint

                            else -> throw NoWhenBranchMatchedException()

                        }
                        // Tinted icons are 0.555 of the outer size, e.g. 33.3 dp on a 60 dp
                        // button, and ColorFilter.tint replaces the icon's colours with tintColor.
                        Image(
                            painter = painterResource(icon),
                            contentDescription = null,
                            modifier = Modifier.size(size * 0.555f),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(tintColor)
                        )
                    }
                }
            }
        }
    }

}
