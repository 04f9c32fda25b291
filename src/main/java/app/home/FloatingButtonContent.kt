/*
 * Places the floating overlay inside a constrained box. It picks a target y for the button and a
 * bottom limit for the picture-in-picture area, animates both, and passes them to
 * UniFloatingOverlay. Each value comes from topOffsetState when it is non-null, else from its own
 * fallback state, else from a default just above the navigation bar.
 */
package app.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import device.UniDevice

@Composable
fun BoxWithConstraintsScope.FloatingButtonContent(
    expanded: Boolean, compact: Boolean, windowId: Int,
    topOffsetState: State<Float?>,
    fallbackOffsetState: State<Float?>,
    bottomLimitState: State<Dp?>,
    itemState: State<UniDevice?>,
    flagState: State<Boolean>,
    valueState: State<Double?>,
) {
    val density = LocalDensity.current
    val navBottom = with(density) {
        WindowInsets.navigationBars.getBottom(density).toDp()
    }
    // The navigation bar's bottom inset plus 24 dp, measured up from the bottom of the box.
    val defaultBottomY = navBottom + navBarPadding
    // The result is in pixels. With a top offset of 1500 px at density 2, the target is 1500 - 20
    // = 1480 px. With no offsets, maxHeight 800 dp and a 24 dp nav bar, it is (800 - 48) dp = 1504
    // px.
    val targetBottomY = topOffsetState.value?.let { topOffsetPx ->
        topOffsetPx - with(density) { overlayMargin.toPx() }
    } ?: fallbackOffsetState.value ?: with(density) {
        (maxHeight - defaultBottomY).toPx()
    }
    // The limit is in dp, measured from the bottom. With maxHeight 800 dp (1600 px) and an offset
    // of 1500 px at density 2, it is 50 dp + 10 dp = 60 dp.
    val bottomLimit = topOffsetState.value?.let { topOffsetPx ->
        with(density) { (maxHeight.toPx() - topOffsetPx).toDp() } + overlayMargin
    } ?: bottomLimitState.value ?: defaultBottomY
    val windowButtonBottomY = animateFloatAsState(
        targetValue = targetBottomY,
        animationSpec = tween(400, easing = FastOutSlowInEasing),
        label = "windowButtonBottomY",
    )
    // Both animations use the same 400 ms easing, so the button and the picture-in-picture limit
    // move together.
    val pipBottomLimit = animateDpAsState(
        targetValue = bottomLimit,
        animationSpec = tween(400, easing = FastOutSlowInEasing),
        label = "windowPipBottomLimit",
    )
    // PiP is suppressed while expanded and not compact, and the floating button hides while
    // expanded.
    UniFloatingOverlay(
        device = itemState.value,
        visible = flagState.value,
        latitude = valueState.value,
        containerHeight = windowButtonBottomY.value,
        bottomInset = pipBottomLimit.value.value,
        suppressPip = expanded && !compact,
        hideFloatingButton = expanded,
        title = "Window $windowId",
    )
}
