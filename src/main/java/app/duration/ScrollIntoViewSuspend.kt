/*
 * Brings the focused element into view, then scrolls a further 100 dp forward to reveal more
 * content after it. The extra scroll is skipped when scrollState is null.
 */
package app.duration

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

suspend fun scrollIntoViewSuspend(focusedBringIntoViewRequester: BringIntoViewRequester, density: Density, scrollState: ScrollState?) {
    // bringIntoView suspends, so the extra scroll starts only after it returns.
    focusedBringIntoViewRequester.bringIntoView()
    val extraPx = with(density) { 100.dp.toPx() }
    scrollState?.animateScrollBy(extraPx)
}
