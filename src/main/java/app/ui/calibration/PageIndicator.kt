/*
 * Draws a row of count small dots. The dot at selectedIndex springs out into a wider pill in the
 * accent colour, and the rest stay dim white circles. The three sizes at the end of the file set
 * every dot's geometry.
 */
package app.ui.calibration

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun PageIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A count of zero or less draws nothing. A selectedIndex outside 0 until count leaves
        // every dot inactive.
        repeat(count) { index ->
            val active = index == selectedIndex
            // An inactive width equals the 6dp height, which gives a circle, and the active dot
            // grows to 22dp. Five dots therefore settle at 4×6 + 22 + 4×6 spacing = 70dp wide.
            val width by animateDpAsState(
                targetValue = if (active) activeWidth else indicatorHeight,
                animationSpec = spring(dampingRatio = 0.7f, stiffness = 400f),
                label = "pageIndicatorWidth",
            )
            Box(
                modifier = Modifier
                    .width(width)
                    .height(indicatorHeight)
                    .background(
                        if (active) AppColors.accent else Color.White.copy(0.2f),
                        CircleShape,
                    ),
            )
        }
    }
}

private val spacing: Dp = 6.dp
private val indicatorHeight: Dp = 6.dp
private val activeWidth: Dp = 22.dp
