package app.ui.border

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Claims leftover scroll and fling velocity only after this gesture has actually consumed some
 * scroll.
 */
class NestedFlingConnection : NestedScrollConnection {
    @JvmField
    var hasScrolled: Boolean = false

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // The flag is read and cleared together, so each fling starts the next gesture fresh.
        // Without a prior scroll, the fling consumes nothing.
        val scrolled = hasScrolled
        hasScrolled = false
        return if (scrolled) available else Velocity.Zero
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // Scrolls that are not user input, such as fling animation, are never claimed here.
        if (source != NestedScrollSource.UserInput) {
            return Offset.Zero
        }
        // A nonzero consumed y latches hasScrolled until the next fling. From then on, all
        // available scroll is claimed.
        if (consumed.y != 0.0f) {
            hasScrolled = true
        }
        return if (hasScrolled) available else Offset.Zero
    }
}
