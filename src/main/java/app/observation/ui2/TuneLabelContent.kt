/*
 * Draws a rounded, gradient-bordered row that shows a name and a value read from two states, with
 * a test tag chosen by mode. It is an extension on AnimatedVisibilityScope, so it can only be
 * invoked inside that scope. Because both states are read during composition, the label recomposes
 * whenever either one changes.
 */
package app.observation.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.effects.clipWithShapeAlpha
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.ui.theme.UniTheme

class TuneLabelContent(
    val nameState: State<String>,
    val valueState: State<String>,
    val mode: Int
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val borderBrush = GradientBrushes.alphaGradient(UniTheme.currentColorScheme(), 1.0f)
        // Clip, border and padding share the 16 dp shape and are applied in this order. As a
        // result, the border traces the clipped outline and the text sits inset inside it.
        Row(
            modifier = Modifier
                .clipWithShapeAlpha(shape = RoundedCornerShape(16.dp), alpha = 0.9f)
                .border(width = 1.dp, brush = borderBrush, shape = RoundedCornerShape(16.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Mode 0 gets the start tag; any other mode gets the end tag.
            val tagged = EvUtils.setTestTag(
                Modifier, if (mode == 0) {
                    "observation_edit_slider_fb_start"
                } else {
                    "observation_edit_slider_fb_end"
                },
            )
            // For example, a name of Gain and a value of 0.250 give "Gain 0.250".
            val label = "${nameState.value} ${valueState.value}"
            Text(
                text = label,
                modifier = tagged,
                style = AppTypography.body,
                color = UniTheme.currentColorScheme().paletteColorH(),
            )
        }
    }
}
