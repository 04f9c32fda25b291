/*
 * Bundles several callbacks into one (Any) -> Any? object. invoke casts its argument and the
 * captured target to the types that kind implies. It then writes a layout-derived value into
 * Compose state, places a Placeable, or hands the inputs to a helper and returns that helper's
 * result. Kinds 0 to 2 take LayoutCoordinates, 3 a placement scope, 4 a nested prefetch scope, and
 * 5 and every other value a list. Both constructors set the same three fields and differ only in
 * parameter order. A wrong argument or target type for the kind throws ClassCastException.
 */
package app.compose.lambda

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.layout.positionInWindow
import androidx.room.AmbiguousColumnResolver

/**
 * A single-argument function whose behaviour is selected by [kind], using the captured
 * [threshold] and [target].
 */
class LayoutCallback : (Any) -> Any? {

    /**
     * Picks the branch in invoke; any value other than 0 to 5 runs the else branch.
     */
    @JvmField val kind: Int
    /**
     * Its meaning depends on kind: a window y limit in kinds 0 and 1, a map key in 2, a width in
     * 3, and a value passed straight through in 4, 5 and else.
     */
    @JvmField val threshold: Int
    @JvmField val target: Any?

    constructor(threshold: Int, target: Any?, kind: Int) {
        this.kind = kind
        this.threshold = threshold
        this.target = target
    }

    constructor(target: Any?, threshold: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.threshold = threshold
    }

    override fun invoke(input: Any): Any? {
        
        when (kind) {
            // Position callbacks: compute y-offset and store in state
            0 -> {
                val input = input as LayoutCoordinates
                val v1 = target as MutableIntState
                val x = input.positionInWindow()
                val test1 = input.size.height
                val y = x.y.plus(test1)
                // Distance of the bottom edge below threshold, truncated to Int. Example: window y
                // 100 and height 50 give 150; with threshold 200 that is -50, which the next line
                // clamps to 0.
                val resultInt = (y - threshold).toInt()
                val test2 = if (resultInt < 0) 0 else resultInt
                v1.intValue = test2
                return Unit
            }
            1 -> {
                val input = input as LayoutCoordinates
                val v1 = target as MutableState<Any>
                val x = input.positionInWindow()
                val test1 = input.size.height
                val y = x.y.plus(test1)
                // True when the bottom edge is at or above threshold in window coordinates.
                val condition = y <= threshold
                v1.value = condition
                return Unit
            }
            2 -> {
                val input = input as LayoutCoordinates
                val v1 = target as SnapshotStateMap<Int, Int>
                val key = threshold
                val x = input.positionInParent()
                val value = x.y.toInt()
                // Stores the y offset relative to the parent under key threshold; a later call
                // with the same key replaces the earlier offset.
                val unused = v1.put(key, value)
                return Unit
            }
            // Placement: shift left by half of the threshold
            3 -> {
                val input = input as Placeable.PlacementScope
                val v1 = target as Placeable
                // Integer division: threshold 101 gives 50, so the placeable is drawn at x = -50,
                // y = 0.
                val width = threshold / 2
                val first = (-width)
                with(input) { v1.place(first, 0) }
                return Unit
            }
            4 -> {
                val input = input as NestedPrefetchScope
                val v1 = target as LazyListState
                val test2 = threshold
                return LazyListState.a(v1, test2, input)
            }
            5 -> {
                val input = input as List<Any?>
                val v1 = target as Collection<Any?>
                return SnapshotStateList.a(threshold, v1, input)
            }
            else -> {
                val input = input as List<Any?>
                val v1 = target as ArrayList<Any?>
                return AmbiguousColumnResolver.a(v1, threshold, input)
            }
        }
    }
}
