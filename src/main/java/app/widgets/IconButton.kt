/*
 * Draws a square icon button sized by ButtonSize, with border and content colors taken from the
 * current theme. A remembered interaction source supplies the pressed flag that switches the
 * content color, and three size-keyed `when` blocks map each ButtonSize to side length, corner
 * radius and inner padding. The Button's own padding is zero; the padding is applied on the inner
 * Box instead, after the shape modifiers. While loading, the icon stays in the layout but is
 * invisible, and a progress indicator is centered over it, so the button keeps its size.
 */
package app.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.GradientBrushes
import app.effects.clipWithShape
import app.effects.withRoundedShape

/**
 * When enabled is false, the disabled content color and the disabled border are used whatever
 * hasStroke says.
 */
@Composable
internal fun iconButton(modifier: Modifier, size: ButtonSize, enabled: Boolean, hasStroke: Boolean, onClick: () -> Unit, isLoading: Boolean, iconId: Int) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // For LARGE and MEDIUM the radius chosen below is exactly half the side (56/28, 48/24).
    val sizeDp = when (size) {
        ButtonSize.LARGE -> 56.dp
        ButtonSize.MEDIUM -> 48.dp
        ButtonSize.SMALL -> 38.dp
    }

    val cornerRadius = when (size) {
        ButtonSize.LARGE -> 28.dp
        ButtonSize.MEDIUM -> 24.dp
        ButtonSize.SMALL -> 20.dp
    }

    val colorScheme = app.ui.theme.AppTheme.currentColorScheme()

    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = if (isPressed) colorScheme.pressedContentColor else colorScheme.defaultContentColor,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = colorScheme.disabledContentColor
    )

    // Disabled always gives a solid disabledColor border; enabled gives the gradient brush with
    // hasStroke, otherwise a solid contentColor.
    val buttonBorder = if (enabled) {
        if (hasStroke) {
            BorderStroke(1.dp, GradientBrushes.defaultGradient(colorScheme))
        } else {
            BorderStroke(1.dp, colorScheme.contentColor)
        }
    } else {
        BorderStroke(1.dp, colorScheme.disabledColor)
    }

    // Each padding leaves room for the 24dp icon: LARGE 56 − 2×16 = 24, MEDIUM 48 − 2×12 = 24,
    // SMALL 38 − 2×7 = 24.
    val contentPadding = when (size) {
        ButtonSize.LARGE -> 16.dp
        ButtonSize.MEDIUM -> 12.dp
        ButtonSize.SMALL -> 7.dp
    }

    Button(
        onClick = onClick,
        modifier = modifier.size(sizeDp),
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        colors = buttonColors,
        border = buttonBorder,
        contentPadding = PaddingValues(0.dp),
        interactionSource = interactionSource
    ) {
        // hasStroke swaps which of the two shape modifiers gets 0.7f and which gets 0f; the
        // children center themselves, so TopStart only affects anything unaligned.
        Box(
            modifier = Modifier
                .clipWithShape(if (hasStroke) 0.7f else 0f, RectangleShape)
                .withRoundedShape(if (hasStroke) 0f else 0.7f)
                .padding(contentPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Setting alpha to 0 while loading hides the icon but keeps it measured, so the Box
            // size does not change.
            Icon(
                painter = painterResource(iconId),
                contentDescription = "icon",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp)
                    .alpha(if (isLoading) 0f else 1f)
            )
            // Declared after the icon, the indicator is drawn on top of it at the same center.
            if (isLoading) {
                indeterminateCircularProgressView(Modifier.align(Alignment.Center))
            }
        }
    }
}
