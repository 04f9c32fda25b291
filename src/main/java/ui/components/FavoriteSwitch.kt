/*
 * Draws a round favorite toggle whose fill, icon tint, star style and spoken description all
 * follow isFavorite, and which briefly pulses larger whenever isFavorite becomes true. A
 * short-lived remembered flag drives a spring-animated scale. Taps go straight to onTap, so the
 * switch keeps no favorite state of its own and the caller must flip isFavorite.
 */
package ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import app.theme.applyPressEffect
import kotlinx.coroutines.delay

@Composable
fun favoriteSwitch(
    isFavorite: Boolean,
    modifier: Modifier = Modifier,
    size: Dp,
    onTap: () -> Unit
) {
    // Pulse flag that survives recomposition; it starts false and the effect below sets it true
    // for about 150 ms.
    val visible = remember { mutableStateOf(false) }
    // The scale moves between 1.0 and 1.03, so a 40 dp switch grows to about 41.2 dp. Damping 0.5
    // lets it overshoot a little, and the high stiffness makes it settle fast.
    val scale by animateFloatAsState(targetValue = if (visible.value) 1.03f else 1.0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 10000f),
        label = "favoriteScale"
    )

    // Briefly enlarge the button when it becomes a favorite
    LaunchedEffect(isFavorite) {
        // The effect restarts whenever isFavorite changes and also runs on first composition, so a
        // switch shown as already favorited pulses once; turning it off leaves the flag alone.
        if (isFavorite) {
            visible.value = true
            delay(150)
            visible.value = false
        }
    }

    val buttonColor = if (isFavorite) AppColors.v else Color.Gray.copy(alpha = 0.2f)
    val iconColor = if (isFavorite) Color.White else Color.Gray

    // Clip comes before background so the fill is a circle, and the scale enlarges the whole box
    // along with its icon.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(size)
            .scale(scale = scale)
            .applyPressEffect(
                onClick = onTap
            )
            .clip(CircleShape)
            .background(buttonColor)
    ) {
        // The star takes 60% of the switch, e.g. 24 dp inside 40 dp.
        Icon(
            imageVector = if (isFavorite) Icons.Filled.Star else Icons.Outlined.Star,
            contentDescription = if (isFavorite) "Remove favorite" else "Add favorite",
            tint = iconColor,
            modifier = Modifier.size(size * 0.6f)
        )
    }
}
