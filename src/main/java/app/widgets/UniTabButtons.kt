/*
 * Defines a tab chip composable and a tab button wrapper. UniTab draws a transparent Surface
 * clipped to an 18 dp rounded shape whose fill layers depend on selection, with a 1 dp border
 * brush chosen from the selected and enabled flags and a label whose color animates. UniTabButton
 * renders its content through WidgetContentLambda inside a CompositionLocalProvider scope.
 */
package app.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.helpers.clipWithShape
import app.helpers.clipWithShapeAlpha
import app.logging.withCornerSize
import app.ui.scaffold.EvUtils
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import app.ui.theme.withShape

@Composable
public fun UniTab(
    modifier: Modifier = Modifier,
    label: String,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = UniTheme.localColorScheme.current
    // The label color follows enabled, not selected: it is containerColor when enabled and
    // unselectedContentColor when disabled.
    val animatedTextColor = animateColorAsState(
        targetValue = if (enabled) colors.containerColor else colors.unselectedContentColor,
        label = "UniTabButtonTextColor",
    )
    val shape = RoundedCornerShape(18.dp)
    // Selected tabs apply clipWithShape at 0.8 and clipWithShapeAlpha at 0, and unselected tabs
    // swap the two values.
    val layeredShapeModifier = modifier
        .withShape(shape)
        .clipWithShape(if (selected) 0.8f else 0f, shape)
        .clipWithShapeAlpha(if (selected) 0f else 0.8f, shape)
        .withCornerSize(18.dp)
    // There are three border cases. Selected and enabled tabs use the default gradient, and
    // selected but disabled tabs get a flat borderColor. Unselected tabs get a flat borderColor
    // when enabled or unselectedContentColor when disabled, since both stops share one color.
    val borderBrush = if (selected) {
        if (enabled) {
            GradientBrushes.defaultGradient(colors)
        } else {
            Brush.verticalGradient(
                colorStops = *arrayOf(
                    Pair(0f, colors.borderColor),
                    Pair(1f, colors.borderColor),
                ),
            )
        }
    } else {
        val startColor = if (enabled) colors.borderColor else colors.unselectedContentColor
        val endColor = if (enabled) colors.borderColor else colors.unselectedContentColor
        Brush.verticalGradient(
            colorStops = *arrayOf(
                Pair(0f, startColor),
                Pair(1f, endColor),
            ),
        )
    }
    // Remembered per onClick instance, so the click lambda stays the same while the handler is
    // unchanged.
    val onClickCallback = remember(onClick) { { onClick() } }
    Surface(
        modifier = layeredShapeModifier
            .border(
                width = 1.dp,
                brush = borderBrush,
                shape = RoundedCornerShape(18.dp),
            )
            .clickable(onClick = onClickCallback),
        color = Color.Transparent,
        content = { UniTabLabel(label, animatedTextColor) },
    )
}

@Composable
public fun UniTabButton(
    modifier: Modifier,
    onClick: () -> Unit,
    tab: TabItem,
    index: Int,
) {
    // buttons use their own ripple configuration inside this scope
    val providedValue = LocalRippleConfiguration provides EvUtils.getDefaultButtonRipple()
    CompositionLocalProvider(
        providedValue,
        content = WidgetContentLambda(modifier, tab, onClick, index, 1),
    )
}
