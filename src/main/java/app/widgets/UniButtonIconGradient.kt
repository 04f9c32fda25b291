/*
 * Draws a square icon button whose translucent sweep-gradient fill, opaque gradient border and
 * three offset coloured shadows all come from three animated colours. While spinning, one
 * 15-second infinite transition turns a hue angle that moves all three colours around the colour
 * wheel. Otherwise the colours settle on the current colour from EnumLabels, or on a palette
 * colour when disabled. Every target colour passes through a 500 ms animateColorAsState, so
 * switching modes fades instead of jumping. The size enum picks the side length, shadow elevation
 * and corner radius, and an optional outline overlays a separate loading gradient.
 */
package app.widgets

import android.graphics.Matrix
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SweepGradientShader
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.observation.EnumLabels
import app.ui.theme.UniTheme
import app.ui.theme.ResourceBitmaps
import app.ui.theme.ShadowModifier

/**
 * Holds configuration only; the UI comes from calling the instance, which reads these values again
 * on each recomposition.
 */
class UniButtonIconGradient(
    private val spinning: Boolean,
    private val enabled: Boolean,
    private val style: ButtonSize,
    private val modifier: Modifier,
    val onClick: () -> Unit,
    private val showOutline: Boolean,
) {
    @Composable
    operator fun invoke() {

        val interactionSource = remember { MutableInteractionSource() }
        // The same interaction source is passed to the Button below, so this flag is true while
        // the button is held and selects the content colour.
        val isPressed: Boolean by interactionSource.collectIsPressedAsState()

        val d = LocalDensity.current
        val size = when (style) {
            ButtonSize.LARGE -> 56.dp
            ButtonSize.MEDIUM -> 48.dp
            ButtonSize.SMALL -> 38.dp
        }
        // Whole-pixel side length whose half is the gradient centre; for example, MEDIUM at
        // density 2 gives 96 px and a centre of (48, 48).
        val s = with(d) { size.roundToPx() }

        // When not spinning, the target equals the initial value, so negative stays 0 and every
        // hue below reduces to its fixed offset. When spinning, it rises linearly from 0 to 360
        // and restarts.
        val negative by rememberInfiniteTransition(label = "gradient color infinite transition")
            .animateFloat(
                initialValue = 0f, targetValue = if (spinning) 360f else 0f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 15000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "gradient color transition animation",
            )
        // If enabled and spinning, the colour is a rotating hue at alpha 0.4. If enabled and idle,
        // it is the current colour. If disabled, it is the palette colour, whatever the spinning
        // flag.
        val targetColor1 = if (enabled) {
            if (spinning) {
                // Hue offset 227: with negative at 200, the hue is (200 + 227) % 360 = 67.
                Color.hsl((negative + 227) % 360, 0.57f, 0.52f, 0.4f)
            } else {
                EnumLabels.currentColorLong()
            }
        } else {
            UniTheme.currentColorScheme.paletteColorF
        }
        // Eases changes between the three branches over 500 ms and trails the rotating hue
        // slightly.
        val color1 by animateColorAsState(
            targetColor1,
            tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            "gradient color 1"
        )
        // The offset of 256, together with its own saturation and lightness, keeps this colour
        // apart from colour 1 as both rotate.
        val targetColor2 = if (enabled) {
            if (spinning) {
                Color.hsl((negative + 256f) % 360, 0.78f, 0.62f, 0.4f)
            } else {
                EnumLabels.currentColorLong()
            }
        } else {
            UniTheme.currentColorScheme.paletteColorF
        }
        val color2 by animateColorAsState(
            targetColor2,
            tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            "gradient color 2"
        )
        // Offset 0 makes this colour follow the raw animation angle.
        val targetColor3 = if (enabled) {
            if (spinning) {
                Color.hsl((negative + 0) % 360, 1f, 0.73f, 0.4f)
            } else {
                EnumLabels.currentColorLong()
            }
        } else {
            UniTheme.currentColorScheme.paletteColorF
        }
        val color3 by animateColorAsState(
            targetColor3,
            tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            "gradient color 3"
        )
        val r = s / 2f
        // Colour 1 is repeated at stop 1 so the sweep ends where it began and leaves no seam.
        val colors = listOf(color1, color2, color3, color1)
        // Translucent fill brush that is handed to the icon content, not to the button background.
        val color1Result = SweepGradientShader(
            center = Offset(r, r),
            colors = colors,
            colorStops = listOf(0f, 0.33f, 0.66f, 1f),
        ).apply {
            // Offset stops +270 degrees
            val m = Matrix()
            getLocalMatrix(m)
            // A sweep gradient starts at the positive x axis; a -90 degree turn about the centre
            // moves stop 0 to the top.
            m.setRotate(-90f, r, r)
            setLocalMatrix(m)
        }.let { ShaderBrush(it) }
        // The same hues at full opacity keep the 1 dp border visible while the fill stays at alpha
        // 0.4.
        val colorsBorder1 = listOf(
            color1.copy(alpha = 1f),
            color2.copy(alpha = 1f),
            color3.copy(alpha = 1f),
            color1.copy(alpha = 1f)
        )
        val border1 = SweepGradientShader(
            center = Offset(r, r),
            colors = colorsBorder1,
            colorStops = listOf(0f, 0.33f, 0.66f, 1f),
        ).apply {
            // Offset stops +270 degrees
            val m = Matrix()
            getLocalMatrix(m)
            m.setRotate(-90f, r, r)
            setLocalMatrix(m)
        }.let { ShaderBrush(it) }

        // These loading colours ignore enabled and are opaque; when not spinning they stay at the
        // fixed offsets 227, 256 and 0.
        val colorLoadingBorder1 = Color.hsl((negative + 227) % 360, 0.57f, 0.52f)
        val colorLoadingBorder2 = Color.hsl((negative + 256f) % 360, 0.78f, 0.62f)
        val colorLoadingBorder3 = Color.hsl((negative + 0) % 360, 1f, 0.73f)
        val colorLoadingBorder1Animation by animateColorAsState(
            colorLoadingBorder1,
            tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            "loading gradient color 1"
        )
        val colorLoadingBorder2Animation by animateColorAsState(
            colorLoadingBorder2,
            tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            "loading gradient color 2"
        )
        val colorLoadingBorder3Animation by animateColorAsState(
            colorLoadingBorder3,
            tween(
                durationMillis = 500,
                easing = LinearEasing
            ),
            "loading gradient color 3"
        )
        val colorsLoadingBorder = listOf(
            colorLoadingBorder1Animation,
            colorLoadingBorder2Animation,
            colorLoadingBorder3Animation,
            colorLoadingBorder1Animation
        )
        // Used only by the outline overlay when showOutline is set.
        val loadingBorder = SweepGradientShader(
            center = Offset(r, r),
            colors = colorsLoadingBorder,
            colorStops = listOf(0f, 0.33f, 0.66f, 1f),
        ).apply {
            // Offset stops +270 degrees
            val m = Matrix()
            getLocalMatrix(m)
            m.setRotate(-90f, r, r)
            setLocalMatrix(m)
        }.let { ShaderBrush(it) }

        // Shadow alpha pulses between 0.3 and 0.4 over one rotation
        val negative2 = negative * 2 / 360
        // negative2 runs from 0 to 2 over one turn and folds into a triangle wave: negative 90
        // gives 0.5 and alpha 0.35, negative 180 peaks at alpha 0.4, and negative 270 falls back
        // to 0.35. When not spinning, alpha stays 0.3.
        val alphaMap = if (negative2 < 1) negative2 else 2 - negative2
        val alpha = 0.3f + 0.1f * alphaMap

        val elevation = when (style) {
            ButtonSize.LARGE -> 22.dp
            ButtonSize.MEDIUM -> 18.dp
            ButtonSize.SMALL -> 12.dp
        }
        // Each radius is at least half of its side length: 28 of 56, 24 of 48 and 20 of 38.
        val roundCorner = when (style) {
            ButtonSize.LARGE -> 28.dp
            ButtonSize.MEDIUM -> 24.dp
            ButtonSize.SMALL -> 20.dp
        }
        // Three shadow layers share the elevation and pulsing alpha. Each takes one animated
        // colour and its own offset (up, down-right, down-left), so the glow splits into coloured
        // lobes around the button.
        modifier
            .size(size = size)
            .composed {
                // The offsets pass through ResourceBitmaps.b with the current density before they
                // reach the shadow.
                ShadowModifier(
                    elevation = elevation,
                    color = color1.copy(alpha = alpha),
                    offset = Offset(
                        ResourceBitmaps.b(0.dp, d),
                        ResourceBitmaps.b((-6).dp, d)
                    )
                )(this)
            }
            .composed {
                ShadowModifier(
                    elevation = elevation,
                    color = color2.copy(alpha = alpha),
                    offset = Offset(
                        ResourceBitmaps.b(6.dp, d),
                        ResourceBitmaps.b(6.dp, d)
                    )
                )(this)
            }
            .composed {
                ShadowModifier(
                    elevation = elevation,
                    color = color3.copy(alpha = alpha),
                    offset = Offset(
                        ResourceBitmaps.b((-6).dp, d),
                        ResourceBitmaps.b(6.dp, d)
                    )
                )(this)
            }
            .let { modifier_Representative ->
                Box(modifier = modifier_Representative, contentAlignment = Alignment.TopStart) {
                    // The transparent container colours and zero content padding leave only the
                    // gradient border and the content visible.
                    Button(
                        onClick = onClick,
                        enabled = enabled,
                        contentPadding = PaddingValues(0.dp, 0.dp),
                        border = BorderStroke(
                            1.dp,
                            border1
                        ),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                            contentColor =
                            if (isPressed) {
                                // Content colour while isPressed is true; it comes from the shared
                                // interaction source.
                                UniTheme.currentColorScheme.paletteColorI
                            } else {
                                UniTheme.currentColorScheme.paletteColorE
                            },
                            disabledContainerColor = Color.Transparent,
                            disabledContentColor = UniTheme.currentColorScheme.paletteColorD
                        ),
                        shape = RoundedCornerShape(size = roundCorner),
                        interactionSource = interactionSource,
                        content = {
                            IconGradientButtonContent(
                                gradientBrush = color1Result,
                                size = style,
                                active = spinning,
                                selected = enabled,
                            )
                        }
                    )
                    if (showOutline) {
                        // Declared after the Button inside the Box, so it draws on top, inset by
                        // 0.5 dp and traced with the loading gradient.
                        indeterminateObservationButton(
                            modifier = Modifier.fillMaxSize().padding(0.5.dp),
                            brush = loadingBorder
                        )
                    }
                }
            }
    }
}
