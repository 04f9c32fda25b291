/*
 * Delays placing one Placeable at stored x and y coordinates until a PlacementScope is supplied.
 * The size field acts as the selector and routes the placement to ScrollNode, to
 * MinimumInteractiveModifierNode, or to a direct place call.
 */
package androidx.compose.foundation

import androidx.compose.material3.MinimumInteractiveModifierNode
import androidx.compose.ui.layout.Placeable

class y(
    @JvmField val child: Placeable,
    @JvmField val x: Int,
    @JvmField val y: Int,
    @JvmField val size: Int
) : Function1<Any, Any> {

    /**
     * Fixes size at 1 and stores from as x, scrollerPos as the child and text as y.
     */
    constructor(from: Int, scrollerPos: Placeable, text: Int) : this(scrollerPos, from, text, 1)

    override operator fun invoke(obj: Any): Any {
        when (size) {
            0 -> {
                val scope = obj as Placeable.PlacementScope
                return ScrollNode.b(x, child, y, scope)
            }
            1 -> {
                val scope = obj as Placeable.PlacementScope
                return MinimumInteractiveModifierNode.a(x, child, y, scope)
            }
            // Size 2 and any other value place the child directly at x and y.
            2 -> {
                val scope = obj as Placeable.PlacementScope
                scope.place(child, x, y)
                return Unit
            }
            else -> {
                val scope = obj as Placeable.PlacementScope
                scope.place(child, x, y)
                return Unit
            }
        }
    }
}
