/*
 * Links scrollable content to an optional shared HandoffState. A composition local supplies that
 * state, and rememberScrollHandoff watches whether the content can scroll back. A grab band turns
 * drags into forward-only scrolling of the same ScrollState. sheetVerticalScroll puts the
 * nested-scroll connection ahead of verticalScroll.
 */
package app.ui.border

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import app.ui.hub.StateFlowCollector

/**
 * The default is null, so without a provider above, no watcher is launched.
 */
val LocalHandoff = compositionLocalOf<HandoffState?>(defaultFactory = { null })

/**
 * Remembers a scroll-handoff connection; when [driving] and [LocalHandoff] are both present,
 * collects a snapshot flow of [driving] into the handoff state.
 */
@Composable
fun rememberScrollHandoff(driving: ScrollableState? = null): NestedFlingConnection {
    // Kept across recompositions so nestedScroll always receives the same connection instance.
    val connection = remember { NestedFlingConnection() }
    val parent = LocalHandoff.current
    if (driving != null && parent != null) {
        // Keyed on both values, so collection restarts when either changes. It stops once the
        // condition is false and the effect leaves composition.
        LaunchedEffect(driving, parent) {
            // snapshotFlow emits only on change. For example, it emits when the content leaves the
            // top and canScrollBackward turns from false to true.
            snapshotFlow { driving.canScrollBackward }.collect(
                StateFlowCollector(parent, 1)
            )
        }
    }
    return connection
}

/** Modifier for the fixed top grab band: vertical drags go to [state] through [HandoffScrollableState]. */
@Composable
fun topGrabBand(state: ScrollState): Modifier {
    // Keyed on state, so a new ScrollState gets a fresh adapter.
    val adapter = remember(state) { HandoffScrollableState(state) }
    val orientation = Orientation.Vertical
    return Modifier.scrollable(
        state = adapter,
        orientation = orientation,
        overscrollEffect = null,
        reverseDirection = ScrollableDefaults.reverseDirection(
            layoutDirection = LocalLayoutDirection.current,
            orientation = orientation,
            reverseScrolling = false
        ),
        flingBehavior = ScrollableDefaults.flingBehavior()
    )
}

/**
 * nestedScroll comes before verticalScroll, so the connection sits as the parent of the scroll it
 * wraps. The same state drives both the scrolling and the handoff watcher.
 */
@Composable
fun sheetVerticalScroll(state: ScrollState = rememberScrollState()): Modifier =
    Modifier
        .nestedScroll(rememberScrollHandoff(state))
        .verticalScroll(state)
