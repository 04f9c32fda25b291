/*
 * Places a measured child for a layout block: kind 0 puts it at the scope origin, kind 1 passes it
 * with the scope to TextAnnotatedStringNode.b, and any other kind passes it to
 * TextStringSimpleNode.b, returning that call's result.
 */
package app.ui.compose2

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.ui.layout.Placeable

class PlacementLambda(
    val placeable: Placeable,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as Placeable.PlacementScope
                with(scope) { placeable.place(0, 0) }
                return Unit
            }

            1 -> {
                val scope = p1 as Placeable.PlacementScope
                return TextAnnotatedStringNode.b(placeable, scope)
            }

            else -> {
                val scope = p1 as Placeable.PlacementScope
                return TextStringSimpleNode.b(placeable, scope)
            }
        }
    }
}
