/*
 * Draws a search switcher row in which every label is composed at once and only their opacity
 * changes, so switching labels cross-fades them in place. The font sizes come first: each label is
 * measured against the width left beside the icon, and that result is remembered. The row layout
 * then uses those sizes. selectedIndex is the shared state: this code reads it, and
 * SwitcherCycleJob writes it on a timer.
 */
package app.search2

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.theme.AppColors

// Content of the switcher's BoxWithConstraints: a leading icon followed by all labels stacked
// in one Box; only the selected label is visible, the others fade out.
internal class SearchSwitcherContent(
    private val items: ArrayList<String>,
    private val fontSize: TextUnit,
    private val density: Density,
    private val textMeasurer: TextMeasurer,
    private val textStyle: TextStyle,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        // Width left for text after the icon and gap; a 200.dp box leaves 172.dp.
        val textMaxWidth = scope.maxWidth - IconSize - IconGap

        // Shrinks each label's font so its single line fits beside the icon, down to 75 % at most.
        val scales = remember(items, textMaxWidth, fontSize) {
            // TextMeasurer reports widths in pixels, so the limit is converted with the same
            // density.
            val maxWidthPx = with(density) { textMaxWidth.toPx() }
            items.map { item ->
                val lineWidthPx = textMeasurer.measure(
                    text = item,
                    style = textStyle,
                    softWrap = false,
                    maxLines = 1,
                ).size.width
                // Example: a 500px limit and a 625px line give 0.8; an 800px line gives 0.625,
                // raised to 0.75; a 400px line gives 1.25, lowered to 1.0.
                val scale = (maxWidthPx / lineWidthPx).coerceIn(0.75f, 1.0f)
                // A TextUnit times a Float keeps its unit, so 16.sp at 0.8 becomes 12.8.sp.
                fontSize * scale
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Leading icon, tinted with the label color.
            Image(
                painter = painterResource(2131231401),
                contentDescription = null,
                modifier = Modifier.size(IconSize),
                colorFilter = ColorFilter.tint(AppColors.searchForeground),
            )
            Spacer(modifier = Modifier.width(IconGap))

            // The Box stacks all labels and is sized by the largest one, so the row does not shift
            // when the selection changes.
            Box(
                contentAlignment = Alignment.CenterStart,
            ) {
                // scales was built from the same items in the same order, so scales[index] belongs
                // to this label.
                items.forEachIndexed { index, item ->
                    // Selected label opacity 1, others opacity 0.
                    val targetAlpha = if (selectedIndex.intValue == index) 1f else 0f
                    // Each label has its own animation. A change of selectedIndex fades the old
                    // label out and the new one in over the same 400 ms.
                    val animatedAlpha by animateFloatAsState(
                        targetValue = targetAlpha,
                        animationSpec = tween(
                            durationMillis = 400,
                            easing = EaseInOut,
                        ),
                        label = "textAlpha$index",
                    )

                    // Ellipsis still cuts a label that is too long even at 75 %.
                    Text(
                        text = item,
                        modifier = Modifier.alpha(animatedAlpha),
                        color = AppColors.searchForeground,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = textStyle.copy(fontSize = scales[index]),
                    )
                }
            }
        }
    }

    /**
     * These sizes set both the icon's layout and the text width budget above.
     */
    private companion object {
        private val IconSize = 22.dp
        private val IconGap = 6.dp
    }
}
