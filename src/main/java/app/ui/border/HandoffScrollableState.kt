/*
 * Adapts a ScrollState so a drag surface can move it in one direction only. State queries are read
 * live from the delegate. Programmatic scrolls run inside the delegate's own scroll call, so they
 * keep its priority handling.
 */
package app.ui.border

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState

/** Passes only positive deltas on to [delegate] and never reports backward scrolling. */
class HandoffScrollableState(private val delegate: ScrollState) : ScrollableState {
    override val canScrollBackward: Boolean
        get() = false
    override val canScrollForward: Boolean
        get() = delegate.canScrollForward
    override val isScrollInProgress: Boolean
        get() = delegate.isScrollInProgress

    /**
     * Zero or negative deltas are reported as unconsumed. For example, -12 returns 0, while 12
     * returns whatever the delegate consumed.
     */
    override fun dispatchRawDelta(delta: Float): Float =
        if (delta > 0f) delegate.dispatchRawDelta(delta) else 0f

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) = delegate.scroll(scrollPriority) {
        // The caller's block receives a ClampedScrollScope around the delegate's scope, not the
        // delegate's scope itself.
        val analyticsLogger: ScrollScope = ClampedScrollScope(this)
        block.invoke(analyticsLogger)
    }
}
