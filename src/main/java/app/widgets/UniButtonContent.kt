/*
 * Draws a Material3 button whose corner radius and inner padding come from its ButtonSize. The
 * selected flag splits a 0.7 opacity between liquidButtonShader and liquidButtonHighlight and,
 * together with enabled, picks the border. A remembered interaction source drives the pressed
 * content color. While loading, the label stays laid out but invisible beneath a centered progress
 * indicator.
 */
package app.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.common.currentColorLong
import app.ui.shader.liquidButtonHighlight
import app.ui.shader.liquidButtonShader
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme

internal class UniButtonContent(
    private val style: ButtonSize,
    private val modifier: Modifier,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val loading: Boolean,
    private val label: String
){
    @Composable
    operator fun invoke(){
        val interactionSource = remember { MutableInteractionSource() }
        // The same source is passed to Button below, so isPressed follows presses on this button;
        // remember keeps one source across recompositions.
        val isPressed by interactionSource.collectIsPressedAsState()

        // corner radius
        val borderRadiusValue = when(style){
            // For example MEDIUM gives a 24 dp radius, used by both shader modifiers, the clip and
            // the Button shape.
            ButtonSize.LARGE -> 28
            ButtonSize.MEDIUM -> 24
            ButtonSize.SMALL -> 20
        }

        // padding values
        val paddingHorizontal = when(style){
            ButtonSize.LARGE -> 32
            ButtonSize.MEDIUM -> 26
            ButtonSize.SMALL -> 24
        }
        val paddingVertical = when(style){
            ButtonSize.LARGE -> 16
            ButtonSize.MEDIUM -> 12
            ButtonSize.SMALL -> 7
        }
        // The two opacities are complementary: selected gives 0.7 to the shader and 0 to the
        // highlight, unselected the reverse, so exactly one of the two effects is non-zero.
        val disabledOpacity = when(selected){
            true -> 0.7f
            false -> 0.0f
        }
        val enableOpacity = when(selected){
            true -> 0.0f
            false -> 0.7f
        }



        // The clip comes after both shader modifiers, so it bounds only what follows in the chain,
        // including the Button itself; the shader modifiers get the same rounded shape passed in
        // directly.
        val liquidButtonModifier = modifier
            .liquidButtonShader(disabledOpacity, RoundedCornerShape(borderRadiusValue.dp))
            .liquidButtonHighlight(enableOpacity, RoundedCornerShape(borderRadiusValue.dp))
            .clip(shape = RoundedCornerShape(borderRadiusValue.dp))


        // Both container colors are transparent, so the Button paints no fill of its own; only the
        // content color and the border change with state.
        val buttonColors  = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = when(isPressed){
                true -> UniTheme.currentColorScheme().pressedContentColor()
                false -> currentColorLong()
            },
            disabledContainerColor = Color.Transparent,
            disabledContentColor = UniTheme.currentColorScheme().disabledColor()
        )

        // A disabled button gets the flat disabled border whatever selected is; an enabled one
        // gets the gradient brush when selected and the plain border color otherwise.
        val borderStroke: BorderStroke = if (enabled) {
            when (selected) {
                true -> BorderStroke(
                    width = 1.dp,
                    brush = GradientBrushes.defaultGradient(UniTheme.currentColorScheme())
                )

                else -> BorderStroke(
                    width = 1.dp,
                    color = UniTheme.currentColorScheme().borderColor()
                )
            }
        } else {
            BorderStroke(
                width = 1.dp,
                color = UniTheme.currentColorScheme().disabledColor()
            )
        }

        val buttonShape = RoundedCornerShape(borderRadiusValue.dp)

        // Padding is zeroed here and applied by the inner Box instead, per size: LARGE gives 32 dp
        // horizontal and 16 dp vertical, SMALL gives 24 dp and 7 dp.
        val contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)

        Button(
            onClick = onClick,
            modifier = liquidButtonModifier,
            enabled = enabled,
            shape = buttonShape,
            colors = buttonColors,
            border = borderStroke,
            contentPadding = contentPadding,
            interactionSource = interactionSource
        ) {
            Box(
                modifier = Modifier.padding(horizontal = paddingHorizontal.dp, vertical = paddingVertical.dp)
            ) {
                // Setting alpha to 0 rather than leaving the Text out keeps it measured, so the
                // button keeps its label width while loading instead of shrinking to the
                // indicator.
                Text(
                    text = label,
                    style = AppTypography.buttonLabel,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .alpha(when (loading) {
                            true -> 0.0f
                            false -> 1.0f
                        }),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                if (loading) {
                    indeterminateCircularProgressView(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}
