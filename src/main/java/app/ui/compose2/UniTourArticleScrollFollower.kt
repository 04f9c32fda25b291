package app.ui.compose2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.tour2.GuidedTourSession
import org.koin.compose.koinInject

/**
 * Keeps the article scroll following the [GuidedTourSession] targets, using the measured
 * [blockTops] and the [viewportHeight]. The effect restarts when [blocks] changes.
 */
@Composable
fun followScroll(
    blocks: List<UniArticleBlock>,
    scrollState: ScrollState,
    blockTops: SnapshotStateMap<String, Float>,
    viewportHeight: () -> Float,
) {
    val session = koinInject<GuidedTourSession>()
    // Keyed on blocks only: a changed list cancels and restarts the effect, but new scrollState or
    // blockTops instances do not. viewportHeight is a lambda, so the effect can read the current
    // height each time it calls it.
    LaunchedEffect(blocks) {
        session.ScrollFollowerEffect(
            blocks = blocks,
            blockTops = blockTops,
            viewportHeight = viewportHeight,
            scrollState = scrollState,
        )
    }
}

/**
 * In-tour dimming: the block at [index] fades to 0.52 opacity while the current tour stop's
 * block bounds do not include it, and back to full opacity otherwise (animated).
 */
@Composable
fun sectionHighlight(
    index: Int,
    blocks: List<UniArticleBlock>,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val session = koinInject<GuidedTourSession>()
    val stops by session.stopsFlow.collectAsState()
    val stopIndex by session.currentIndexFlow.collectAsState()
    val stop = stops.itemAt(stopIndex)
    val bounds = stop?.blockBounds(blocks)
    // With no stop or no bounds, outOfScope is false and every block stays fully opaque.
    val outOfScope = bounds != null && !bounds.canSelect(index)
    val alpha by animateFloatAsState(
        targetValue = if (outOfScope) 0.52f else 1f,
        animationSpec = tween(durationMillis = 350),
        label = "tourSectionDim",
    )
    // Alpha is read inside the layer block, so each animation frame updates the layer without
    // recomposing content.
    Box(modifier.graphicsLayer { this.alpha = alpha }) { content() }
}
