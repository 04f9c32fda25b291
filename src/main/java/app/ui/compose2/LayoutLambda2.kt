/*
 * Wraps one of two callbacks in a single function object chosen by kind. Kind 0 places a Placeable
 * within given constraints, and kind 1 forwards an interval to NearestRangeKeyIndexMap.a and
 * returns its result. Each public constructor fixes kind and fills x, y and the two arguments in
 * its own order.
 */
package app.ui.compose2

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal class LayoutLambda2 private constructor(
    private val kind: Int,
    private val x: Int,
    private val y: Int,
    private val arg0: Any,
    private val arg1: Any?
) : Function1<Any?, Any?> {
    /**
     * anchorY lands in x and offsetX lands in y, and invoke passes them to a in that order.
     */
    constructor(
        anchorY: Int,
        offsetX: Int,
        keyToIndex: MutableObjectIntMap<*>,
        nearest: NearestRangeKeyIndexMap
    ) : this(1, anchorY, offsetX, keyToIndex, nearest)

    constructor(
        placeable: Placeable,
        constraints: Constraints,
        centerX: Int,
        centerY: Int
    ) : this(0, centerX, centerY, placeable, constraints)

    override fun invoke(scope: Any?): Any? {
        when (kind) {
            0 -> {
                val placementScope = scope as Placeable.PlacementScope
                val sourceConstraints = arg1 as Constraints
                with(placementScope) {
                    // With maxWidth 360, padding rounding to 16 px and x 40, placeX is 304.
                    val placeX = sourceConstraints.maxWidth - LayoutDp.padding.roundToPx() - x
                    // Integer division truncates, so maxHeight 201 and y 40 give placeY 80.
                    val placeY = (sourceConstraints.maxHeight - y) / 2
                    (arg0 as Placeable).place(placeX, placeY)
                }
                return Unit
            }
            else -> {
                val interval = scope as IntervalList.Interval<*>
                return NearestRangeKeyIndexMap.a(
                    x,
                    y,
                    arg0 as MutableObjectIntMap<*>,
                    arg1 as NearestRangeKeyIndexMap,
                    interval
                )
            }
        }
    }
}
