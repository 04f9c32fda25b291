/*
 * Draws a selection chip as a transparent Surface with an 18 dp rounded border, a themed ripple,
 * and both click and long-click handling, taking every setting from values captured at
 * construction. The untyped invoke casts its arguments and calls the typed invoke. The typed
 * invoke reads the theme colors, animates the label color, and picks the border brush from the
 * selection state. A click goes through a remembered ScrollFollowerEffect built from
 * onSelectionChange and selected, while a long click calls onClick directly.
 */
package app.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.helpers.clipWithShape
import app.logging.withCornerSize
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme
import app.ui.theme.withShape

class UniSelectionChipLambda(
    public val modifier: Modifier,
    public val selected: Boolean,
    public val onClick: () -> Unit,
    public val onSelectionChange: Function1<Any?, Any?>,
    public val label: String,
    public val enabled: Boolean,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        invoke(p1 as androidx.compose.runtime.Composer, (p2 as Number).toInt())

    public fun invoke(composer: Composer, changedBits: Int): Unit {
        val colors = UniTheme.localColorScheme.current
        // The target is selectedContentColor when selected and containerColor otherwise, and the
        // label reads the animated value, so a toggle fades instead of jumping.
        val animatedTextColor = animateColorAsState(
            targetValue = if (selected) colors.selectedContentColor else colors.containerColor,
            label = "UniChipsTextColor",
        )
        val shape = RoundedCornerShape(18.dp)
        val layeredShapeModifier = modifier
            .withShape(shape)
            .clipWithShape(0.7f, RoundedCornerShape(18.dp))
            .withCornerSize(18.dp)
        // Unselected chips get a vertical gradient with the same color at both stops, which gives
        // a flat containerColor border, while selected chips use the theme's default gradient.
        val borderBrush = if (selected) {
            GradientBrushes.defaultGradient(colors)
        } else {
            Brush.verticalGradient(
                colorStops = *arrayOf(
                    Pair(0f, colors.containerColor),
                    Pair(1f, colors.containerColor),
                ),
            )
        }
        // Remembered so that the ripple and the click handling share one interaction source that
        // survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        val rippleIndication = ripple(color = colors.rippleColor)
        val onLongClickCallback = onClick
        // Keyed on onSelectionChange and selected, so the click handler is rebuilt whenever the
        // selection flips and is reused otherwise.
        val onClickCallback = remember(onSelectionChange, selected) {
            ScrollFollowerEffect(onSelectionChange, selected)
        }
        Surface(
            modifier = layeredShapeModifier
                .border(
                    width = 1.dp,
                    brush = borderBrush,
                    shape = RoundedCornerShape(18.dp),
                )
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = rippleIndication,
                    enabled = enabled,
                    onLongClick = onLongClickCallback,
                    onClick = onClickCallback,
                ),
            color = Color.Transparent,
            content = ChipLabelLambda(label, animatedTextColor),
        )
    }
}
