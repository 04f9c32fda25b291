/*
 * Hosts a square joystick and creates the state that JoystickBoxContent works with: two
 * animatables for the thumb offset, a nullable dragOffset, a direction holder and a coroutine
 * scope, passed along with the view, density and onSelect.
 */
package observation.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView

@Composable
fun UniJoystickView(
    enabled: Boolean,
    modifier: Modifier,
    onSelect: (Float, Float, Boolean) -> Unit
) {
    val density = LocalDensity.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    // These are remembered so the thumb position survives recomposition, and both start at 0.
    val dragAnimatableX = remember { Animatable(0f) }
    val dragAnimatableY = remember { Animatable(0f) }
    val direction = remember { mutableStateOf(JoystickDirection.None) }
    val dragOffset = remember { mutableStateOf<Offset?>(null) }

    // Offscreen compositing first draws the content into its own layer, so blending and alpha
    // inside it act on the joystick alone.
    BoxWithConstraints(
        modifier = modifier
            .aspectRatio(1f) // Keep square
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
        contentAlignment = Alignment.Center
    ) {
        JoystickBoxContent(
            density = density,
            onSelect = onSelect,
            enabled = enabled,
            view = view,
            scope = scope,
            dragAnimatableX = dragAnimatableX,
            dragAnimatableY = dragAnimatableY,
            dragOffset = dragOffset,
            direction = direction
        )
    }
}
