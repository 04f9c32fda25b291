/*
 * Draws the observation menu as a 280 dp panel that scales and fades in from its top-right corner
 * when first composed. It animates between the pages held in pageState. Every callback and flag is
 * passed unchanged to AutoTapCoroutine, together with the page that AnimatedContent is currently
 * showing.
 */
package app.observation.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.media.FilterMode
import menu.MenuComponents

@Composable
fun ObservationMenuContent(
    pageState: MutableState<NavMenuPage>,
    messageState: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    onSelectAction: () -> Unit,
    onNavigate: () -> Unit,
    onRefresh: () -> Unit,
    onSettings: () -> Unit,
    onHelp: () -> Unit,
    viewModelState: FilterMode,
    pageCallback: (Any?) -> Unit,
    isEnabled: Boolean,
    isVisible: Boolean,
    isExpanded: Boolean,
    isLoading: Boolean
) {
    // Starts false, so the first frame draws the menu at scale 0.4 and alpha 0 and the animations
    // have a starting value.
    val menuVisible: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Marks the menu as shown once it enters the composition, which starts the open animation
    LaunchedEffect(Unit) {
        menuVisible.value = true
    }

    // A spring with damping ratio 0.7 and stiffness 400 overshoots slightly past 1.0 before it
    // settles; alpha instead uses a fixed 120 ms tween.
    val menuScale = animateFloatAsState(
        if (menuVisible.value) 1.0F else 0.4F,
        spring(0.7F, 400.0F),
        label = "menuScale"
    )
    val menuAlpha = animateFloatAsState(
        if (menuVisible.value) 1.0F else 0.0F,
        tween(120),
        label = "menuAlpha"
    )

    // The animated values are read inside the layer block, which defers the reads to the draw
    // phase, so each frame updates the layer without recomposing the menu.
    val layerBlock: GraphicsLayerScope.() -> Unit = remember(menuScale, menuAlpha) {
        { scaleX = menuScale.value; scaleY = menuScale.value; alpha = menuAlpha.value; transformOrigin = TransformOrigin(1f, 0f) }
    }

    Box(modifier = Modifier.graphicsLayer(layerBlock)) {
        Box(modifier = MenuComponents.menuBackground(Modifier.width(280.dp))) {
            // Keyed on pageState.value; changing the page runs menuPageTransition between the old
            // and new content.
            AnimatedContent(
                pageState.value,
                transitionSpec = { menuPageTransition() },
                label = "ObservationMenuPage"
            ) { page ->
                AutoTapCoroutine(
                    page,
                    messageState,
                    pageState,
                    onDismissRequest,
                    onConfirm,
                    onSelectAction,
                    onNavigate,
                    onRefresh,
                    onSettings,
                    onHelp,
                    viewModelState,
                    pageCallback,
                    isEnabled,
                    isVisible,
                    isExpanded,
                    isLoading
                )
            }
        }
    }
}
