/*
 * Draws a tour player overlay that morphs between a small collapsed player and a full-width tour
 * card as one shared progress value moves from 0 to 1. The invoke extension runs inside a
 * BoxWithConstraintsScope and takes the overlay's maximum width and height. It places a clipped,
 * bordered box at the anchor rectangle shifted by the anchor offset, or at a fixed spot near the
 * bottom-right when no anchor rectangle exists. Inside that box the collapsed player fades out
 * while one TourCard, or two when no tour is loaded, fades in, with fadeAnimatable dividing
 * opacity between the two cards. With no tour loaded, a step title is also drawn above the player,
 * and the card sizes are written back into overlayWidthState and overlayHeightState.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import common.NoOp
import model.Tour
import model.TourStep
import player.PlayerContent
import theme.TourPlayerBackground
import tour.PlayerMode
import tour.TourDetail
import tour.TourItem
import tour.TourPlayerController

class UniTourPlayerOverlayContent(
    val density: Density,
    val progressState: State<Float>,
    val fadeAnimatable: Animatable<Float, *>,
    val pageIndex: Int,
    val isExpanded: Boolean,
    val controller: TourPlayerController,
    val showPlayer: Boolean,
    val anchorRectState: State<Rect?>,
    val anchorOffsetState: MutableState<Offset>,
    val overlayWidthState: MutableIntState,
    val overlayHeightState: MutableIntState,
    val tourState: State<Tour?>,
    val modeState: State<PlayerMode>,
    val stepsState: State<List<TourStep>>,
    val stepIndexState: State<Int>,
    val onStepChanged: (Int) -> Unit,
    val isFullscreen: Boolean,
    val contentState: State<PlayerContent>,
    val itemState: State<TourItem?>,
    val detailState: State<TourDetail?>,
    val selectedIdsState: State<Set<String>>,
    val actionState: State<Boolean>,
    val actionVisibilityState: State<Boolean>,
    val popupState: State<Boolean>,
    val mainPage: Boolean,
    val frontState: State<Boolean>,
    val backState: State<Boolean>,
    val crossfadeState: State<Boolean>,
    val crossfadeCompleteState: State<Boolean>
) {

    @Composable
    fun BoxWithConstraintsScope.invoke() {
        // Both sizes come from the incoming maximum constraints, so the caller must supply bounded
        // constraints or these become the unbounded sentinel value.
        val overlayWidth = constraints.maxWidth.toFloat()
        val overlayHeight = constraints.maxHeight.toFloat()
        val gapPx = with(density) { ExpandedHorizontalPadding.toPx() }
        val innerGapPx = with(density) { CollapsedPlayerSize.toPx() }
        // The expanded card leaves gapPx free on each side, e.g. a 1080px overlay with a 48px gap
        // gives 984px.
        val expandedWidthPx = overlayWidth - 2 * gapPx
        val tourGapPx = with(density) { 83.dp.toPx() }
        val edgeGapPx = innerGapPx / 2f
        val topCornerPx = with(density) { ExpandedTopCornerRadius.toPx() }
        val bottomCornerPx = with(density) { ExpandedBottomCornerRadius.toPx() }
        val screenWidthPx = overlayWidth
        val screenHeightPx = overlayHeight
        // With an anchor, the anchor offset is subtracted from the rectangle. Without one, the
        // player sits 16dp from the right edge, e.g. 1080 − 48 − 168 = 864px for a 168px collapsed
        // size at density 3.
        val playerLeftPx = anchorRectState.value?.let { it.left - anchorOffsetState.value.x }
            ?: (screenWidthPx - with(density) { 16.dp.toPx() } - innerGapPx)
        // The fallback puts the player's top 115dp plus one collapsed size above the bottom edge.
        val playerTopPx = anchorRectState.value?.let { it.top - anchorOffsetState.value.y }
            ?: (screenHeightPx - with(density) { 115.dp.toPx() } - innerGapPx)
        // The remember is keyed only on pixel values. The animatable and progress state are passed
        // as objects, so value changes do not rebuild the shape.
        val shape = remember(edgeGapPx, topCornerPx, bottomCornerPx) {
            TourPlayerShape(topCornerPx, bottomCornerPx, fadeAnimatable, edgeGapPx, progressState)
        }
        Box(
            modifier = Modifier
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    // The box keeps its measured size but is drawn at the player position; toInt
                    // truncates fractional pixels.
                    layout(placeable.width, placeable.height) {
                        placeable.place(playerLeftPx.toInt(), playerTopPx.toInt())
                    }
                }
                .onGloballyPositioned { coords ->
                }
                .clip(shape)
                .background(TourPlayerBackground)
                .background(Color.White.copy(alpha = 0.13f))
                .border(
                    width = 0.8f.dp,
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.35f),
                            Color.White.copy(alpha = 0.07f)
                        )
                    ),
                    shape = shape
                )
                // Keeps touches on the player from reaching the content beneath it.
                .pointerInput(Unit) { detectDragGestures { change, _ -> change.consume() } }
                .then(
                    if (showPlayer && (tourState.value == null || modeState.value != PlayerMode.Player)) {
                        Modifier.pointerInput(Unit) {}
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Progress is read inside the graphicsLayer block, so changes update only the layer's
            // alpha. At progress 0 the collapsed player is opaque, and at 1 it is invisible.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer { alpha = 1f - progressState.value }
            ) {
                PlayerView(contentState.value, CollapsedPlayerSize, isFullscreen, {})
            }
            if (!controller.isActive()) {
                NoOp
            }
            // The panel state is rebuilt on each recomposition from the current state values.
            val panelState = TourPanelState(
                itemState.value,
                { controller.onItemSelected(it) },
                detailState.value,
                {
                    // Advances only when a later step exists. For an empty step list lastIndex is
                    // −1, so no call is made.
                    if (stepIndexState.value < stepsState.value.lastIndex) {
                        onStepChanged(stepIndexState.value + 1)
                    }
                },
                { controller.onClose() },
                selectedIdsState.value,
                !actionState.value || isFullscreen,
                true,
                false,
                isFullscreen,
                if (actionVisibilityState.value) {
                    { controller.onAction() }
                } else {
                    // Without visible actions, no action callback is supplied.
                    null
                },
                popupState.value,
                if (isFullscreen) {
                    { controller.onExitFullscreen() }
                } else {
                    // The exit-fullscreen callback exists only while in fullscreen.
                    null
                }
            )
            // Unbounded wrapContentSize with requiredWidth lays the card out at the full expanded
            // width even while the clipped parent is smaller. The clip then reveals only part of
            // the card during the transition.
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.TopStart, unbounded = true)
                    .requiredWidth(with(density) { expandedWidthPx.toDp() })
            ) {
                // This card's alpha is fade × progress, e.g. 0.5 × 0.8 = 0.4. Its measured width
                // is reported through overlayWidthState, and mainPage decides whether it sits
                // below or above the second card.
                TourCard(
                    controller,
                    isFullscreen,
                    panelState,
                    frontState,
                    stepsState,
                    stepIndexState,
                    tourState,
                    contentState,
                    selectedIdsState,
                    actionState,
                    backState,
                    crossfadeState,
                    crossfadeCompleteState,
                    false,
                    Modifier
                        .zIndex(if (mainPage) 0f else 1f)
                        .onSizeChanged { overlayWidthState.intValue = it.width }
                        .graphicsLayer { alpha = fadeAnimatable.value * progressState.value }
                )
                // The second card exists only without a tour and uses (1 − fade) × progress, so
                // the two alphas always add up to progress. At fade 0.5 and progress 0.8, each
                // card gets 0.4. Its height goes to overlayHeightState, and its zIndex is the
                // opposite of the first card's.
                if (tourState.value == null) {
                    TourCard(
                        controller,
                        isFullscreen,
                        panelState,
                        frontState,
                        stepsState,
                        stepIndexState,
                        tourState,
                        contentState,
                        selectedIdsState,
                        actionState,
                        backState,
                        crossfadeState,
                        crossfadeCompleteState,
                        true,
                        Modifier
                            .zIndex(if (mainPage) 1f else 0f)
                            .onSizeChanged { overlayHeightState.intValue = it.height }
                            .graphicsLayer { alpha = (1f - fadeAnimatable.value) * progressState.value }
                    )
                }
            }
        }
        // The title is drawn outside the clipped box, so the player shape does not cut it off.
        if (tourState.value == null) {
            val titleSpacingPx = with(density) { TitleSpacing.toPx() }
            // getOrNull yields null when the step index is out of range, so TourStepTitle receives
            // a null title instead of throwing.
            val title = stepsState.value.getOrNull(stepIndexState.value)?.media?.title
            TourStepTitle(
                title,
                Modifier.layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        // The title is centred across the expanded area, e.g. 48 + (984 − 400) / 2
                        // = 340px for a 400px-wide title. Its bottom sits titleSpacingPx above the
                        // player's top, and it fades out as progress rises.
                        placeable.placeWithLayer(
                            (gapPx + (expandedWidthPx - placeable.width) / 2f).toInt(),
                            (playerTopPx - placeable.height - titleSpacingPx).toInt()
                        ) { alpha = 1f - progressState.value }
                    }
                }
            )
        }
    }
}
