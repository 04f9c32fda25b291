/*
 * Draws a rounded primary button whose single-line label is controlled by two flags. The outlined
 * flag both enables the button and picks a gradient border over a disabled-color border. The
 * dimmed flag hides the label and shows a progress indicator in its place. Press state is read
 * from an interaction source that is shared with the Button, so the content color can switch while
 * the button is held down.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.effects.clipWithShape
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme

@Composable
fun PrimaryButtonBody(
    modifier: Modifier,
    label: String,
    onClick: () -> Unit,
    outlined: Boolean,
    dimmed: Boolean,
) {
    // The same source is passed to Button below, so that Button's presses are what
    // collectIsPressedAsState observes.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // This color only applies while the button is enabled. When outlined is false, Button uses
    // disabledContentColor instead.
    val contentColor = if (isPressed) UniTheme.currentColorScheme().contentPressed() else UniTheme.currentColorScheme().content()
    // Both container colors are transparent, so enabled and disabled buttons differ only in their
    // border and content colors.
    val defaultBackground = Color.Transparent
    val pressedBackground = Color.Transparent
    val colors =
        ButtonDefaults.buttonColors(
            containerColor = defaultBackground,
            contentColor = contentColor,
            disabledContainerColor = pressedBackground,
            disabledContentColor = UniTheme.currentColorScheme().disabled(),
        )

    val borderStroke =
        if (outlined) {
            BorderStroke(1.dp, GradientBrushes.defaultGradient(UniTheme.currentColorScheme()))
        } else {
            BorderStroke(1.dp, UniTheme.currentColorScheme().disabled())
        }

    // The Button gets this shape, while clipWithShape builds its own equal 24dp shape for the
    // outer clip.
    val shape = RoundedCornerShape(24.dp)

    // The enabled state equals outlined, so a button without an outline ignores taps. The dimmed
    // flag does not disable the button, so taps still reach onClick while the indicator shows.
    Button(
        onClick = onClick,
        modifier =
            modifier
                .clipWithShape(alpha = 0.7f, shape = RoundedCornerShape(24.dp)),
        enabled = outlined,
        shape = shape,
        colors = colors,
        border = borderStroke,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
        interactionSource = interactionSource,
    ) {
        // Button's content padding is zero, so all inner spacing is set here: 26dp on each side
        // and 12dp above and below.
        Box(
            modifier = Modifier.padding(horizontal = 26.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The text stays laid out but invisible so the button keeps its size while the indicator shows.
            val textModifier =
                Modifier
                    .align(Alignment.Center)
                    .alpha(if (dimmed) 0f else 1f)
            Text(
                text = label,
                modifier = textModifier,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.button,
            )
            // The indicator and the invisible text are both centered in the same Box, so the
            // indicator sits where the label would be.
            if (dimmed) {
                indeterminateCircularProgressView(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
        }
    }
}
